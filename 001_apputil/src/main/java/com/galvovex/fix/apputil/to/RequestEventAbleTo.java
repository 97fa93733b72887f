/*
 * Contract for objects whose list of RequestEventTo entries is read and replaced whole.
 */
package com.galvovex.fix.apputil.to;

import com.galvovex.fix.apputil.to.view.RequestEventTo;

import java.util.List;

public interface RequestEventAbleTo
{
	public List<RequestEventTo> getRequestEvent();

	public void setRequestEvent(List<RequestEventTo> requestEvent);

}
