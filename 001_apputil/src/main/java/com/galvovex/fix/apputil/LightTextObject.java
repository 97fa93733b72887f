package com.galvovex.fix.apputil;

import java.util.Date;

/**
 * Holds one value and converts it to text with null and empty-string defaults.
 */
public class LightTextObject {
	protected Object _orgstr; 
	
	public Object getValue()
	{
		return _orgstr;
	}
	
	public void setValue(Object value)
	{
		_orgstr=value;
	}

	public LightTextObject()
	{
		
	}
	
	public LightTextObject(Object str)
	{
		_orgstr=str;
	}
	/**
	 * 空字符串返回returnvalue，null返回null，其他返回原值
	 * @param returnvalue Object
	 * @return Object
	 */
	public Object Empty2Any(Object returnvalue)
	{
		if(_orgstr!=null)
		{
			if("".equals(_orgstr.toString()))
			{
				return returnvalue;
			}
			else 
			{
				return _orgstr;
			}
		}
		return _orgstr; //null 
	}
	
	/**
	 * 字符串Str返回自己; null返回nullretrun
	 * @param nullretrun String
	 * @return String
	 */
	public String toString(String nullretrun)
	{
		if (_orgstr ==null) return nullretrun;
		return _orgstr.toString();
	}
	
	/**
	 * 字符串Str返回自己; null返回""
	 * @return String
	 */
	@Override
	public String toString()
	{
		return toString("");
	}
	
	public String ToDateTimeString(String format)
	{
		return ToDateTimeString(format,"");
	}
	
	/**
	 * Null and empty both yield nullreturn. A Date is formatted with the given pattern; otherwise the
	 * date text is parsed and formatted with it.
	 */
	public String ToDateTimeString(String format,String nullreturn)
	{
		String datetimestring="";
		datetimestring=this.toString("");
				
		if(datetimestring.equals(""))
		{
			return nullreturn;
		}
		else if(_orgstr instanceof Date)
		{
		return Utility.FormatDateTime((Date)_orgstr, format);
		}
		else
		{
		return Utility.FormatDateTime(datetimestring, format);
		}
		
	}

}
