/*
 * Ties an id and a Const.Event to the name of a service. All three are plain fields that are null
 * until set.
 */
package com.galvovex.fix.apputil.to.view;

import com.galvovex.fix.apputil.Const;
import com.galvovex.fix.apputil.to.BaseTO;

/**
 * 请求事件: a service called before or after a request.
 */
public class RequestEventTo extends BaseTO {

    private static final long serialVersionUID = 1L;

    private String id;
    /**
     * Typed as Const.Event, so only values of that type fit here, unlike the free-text service
     * name.
     */
    private Const.Event event;
    private String service;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Const.Event getEvent() {
        return event;
    }

    public void setEvent(Const.Event event) {
        this.event = event;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }
}
