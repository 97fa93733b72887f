/*
 * Extends LightTextObject with checks on the text of the wrapped value, which must not be null:
 * BaseCheck applies an anchored, case-insensitive Perl5 pattern and numeric checks then parse the
 * text for range. It also converts boolean-like values and takes a table name out of SQL text.
 */
package com.galvovex.fix.apputil;

import org.apache.oro.text.regex.MalformedPatternException;
import org.apache.oro.text.regex.MatchResult;
import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.PatternCompiler;
import org.apache.oro.text.regex.PatternMatcher;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;

public class TextObject extends LightTextObject{

	
	

	public TextObject()
	{
		
	}
	public TextObject(Object str)
	{
		_orgstr=str;
	}
	
	
	/**
	 * Compiles the pattern on each call; a malformed pattern prints its trace and returns false.
	 * The callers' ^...$ anchors make contains match the whole text.
	 */
	private  boolean BaseCheck(String RegexString) 
	{    
		// 正则表达式规则   
		PatternCompiler compiler = new Perl5Compiler();   
		Pattern patten = null;

		try{   
			patten = compiler.compile(RegexString, Perl5Compiler.CASE_INSENSITIVE_MASK | Perl5Compiler.SINGLELINE_MASK);   
		}   
		catch(MalformedPatternException e)   
		{   
			e.printStackTrace();   
			
			return false;   
		}   
		//开始验证   
		PatternMatcher matcher = new Perl5Matcher();  

		return matcher.contains(_orgstr.toString(), patten);
		
	}
	
	/**
	 * true/1返回true，false/0返回false，其他返回null
	 * @return Object
	 */
	public Object IsBool()
	{
		// Lowercased, so "TRUE" and "True" also count as true.
		String chkVal=_orgstr.toString().toLowerCase();
		Object flg;
		if (chkVal.equals("true"))
		{
			flg =true;
		}
		else if (chkVal.equals("false"))
		{
			flg =false;
		}
		else if (chkVal.equals("1"))
		{
			flg =true;
		}
		else if (chkVal.equals("0"))
		{
			flg =false;
		}
		else
		{
			flg =null;
		}
		return flg;
	}
	
	/**
	 * 是否为整数，范围-2147483648至2147483647
	 * @return boolean
	 */
	public boolean IsInt()
	{
		// Ten digits at most keeps parseLong from overflowing; e.g. "2147483648" passes the
		// pattern but fails the range check.
		if (BaseCheck("^([-]?[0-9]{1,10})$"))   
		{
			long checkv=Long.parseLong(_orgstr.toString());
			if (checkv<-2147483648||checkv>2147483647)
			{
				return false;
			}
			else
			{
				return true;
			}		
		}
		else
		{
			return false;
		}
		
	}
	
	/**
	 * 是否为字节，范围0-255
	 * @return boolean
	 */
	public boolean IsTinyInt()
	{
		// No sign is allowed, so "-1" fails the pattern, and "256" passes it but fails the range
		// check.
		if (BaseCheck("^([0-9]{1,3})$"))   
		{
			int checkv=Integer.parseInt(_orgstr.toString());
			if (checkv<0||checkv>255)
			{
				return false;
			}
			else
			{
				return true;
			}		
		}
		else
		{
			return false;
		}
		
	}
	
	/**
	 * 是否为短整数，范围-32768-32767
	 * @return boolean
	 */
	public boolean IsShort()
	{
		// "-40000" passes the five-digit pattern and is then rejected by the range check.
		if (BaseCheck("^([-]?[0-9]{1,5})$"))   
		{
			int checkv=Integer.parseInt(_orgstr.toString());
			if (checkv<-32768||checkv>32767)
			{
				return false;
			}
			else
			{
				return true;
			}		
		}
		else
		{
			return false;
		}
		
	}
	
	/**
	 * 是否为1至19位的整数
	 * @return boolean
	 */
	public boolean IsLong()
	{
		// Checks only the sign and the digit count; the text is not parsed.
		if (BaseCheck("^([-]?[0-9]{1,19})$"))   
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * 是否为小数格式
	 * @return boolean
	 */
	public boolean IsDecimal()
	{
		// Accepts "12", "1." and ".5" but not "." alone, since every alternative needs a digit;
		// exponents are not accepted.
		if (BaseCheck("^[-]?(([0-9]+\\.[0-9]*)|([0-9]*\\.[0-9]+)|([0-9]+))$"))  
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * 是否为小数格式
	 * @return boolean
	 */
	public boolean IsFloat()
	{
		// Same pattern and result as IsDecimal.
		if (BaseCheck("^[-]?(([0-9]+\\.[0-9]*)|([0-9]*\\.[0-9]+)|([0-9]+))$"))    
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * 是否为日期时间格式
	 * @return boolean
	 */
	public boolean IsDateTime()
	{
		//1980-10-10 10:10:10
		String regstr="^(\\d{2,4})[/|-](\\d{1,2})[/|-](\\d{1,2})( (\\d{1,2}):(\\d{1,2}):(\\d{1,2}))?$";
		// The separator class accepts '/', '|' or '-'. The year is not range-checked, and the day
		// is checked only against 1 to 31, so month 2 with day 31 passes.
		if (BaseCheck(regstr))
		{
			// Groups 5-7 cover the optional time part; an absent group reads as null.
			MatchResult match=Utility.BaseRegex(_orgstr.toString(), regstr);
			if(match==null){return false;}
			// Each group is at most two digits, so Byte.parseByte cannot overflow.
			byte month=Byte.parseByte(match.group(2));
			byte day=Byte.parseByte(match.group(3));
			if(match.group(5)!=null && !match.group(5).equals("") && !match.group(6).equals(""))
			{
				byte hour=Byte.parseByte(match.group(5));
				byte min=Byte.parseByte(match.group(6));
				byte sec=Byte.parseByte(match.group(7));
				if (month>0 && month<=12 && day>0 && day<=31 && (hour >= 0 && hour <= 23) && (min >= 0 && min <= 59) && (sec >= 0 && sec <= 59))
				{
					return true;
				}
				else
				{
					return false;
				}
				
			}
			else
			{
				if (month>0 && month<=12 && day>0 && day<=31)
				{
					return true;
				}
				else
				{
					return false;
				}	
			}
		}
		else
		{
			return false;
		}
		
	}
	
	/**
	 * Bool值为真返回truevalue，为假返回falsevalue，
	 * 非Bool值返回null
	 * 
	 * @param truevalue Object
	 * @param falsevalue Object
	 * @return Object
	 */
	public Object Bool2Any(Object truevalue,Object falsevalue)
	{
		// A real Boolean is decided directly; any other value goes through IsBool, so "1" and
		// "true" give truevalue.
		if (_orgstr instanceof Boolean)
		{
			if (Boolean.valueOf(_orgstr.toString()))
			{
				return truevalue;
			}
			else
			{
				return falsevalue;
			}
			
		}
		
		Object transValue=IsBool();
		if (transValue !=null)
		{
			if (Boolean.valueOf(transValue.toString()))
			{
				return truevalue;
			}
			else
			{
				return falsevalue;
			}
			
		}
		return null;
	}
	
	/**
	 * Bool值转换为1或0
	 * 注意非Bool字符串返回-1
	 * 
	 * @return int
	 */
	public int Bool2Bit()
	{
		// The Integer 1 or 0 from Bool2Any is turned back into an int through its text.
		Object transValue=Bool2Any(1,0);
		if (transValue !=null)
		{
			return Integer.parseInt(transValue.toString());
		}
		return -1;
	}
	
	/**
	 * Bool值的转换
	 * 注意非Bool字符串返回空字符串
	 * 
	 * @param truevalue String
	 * @param falsevalue String
	 * @return String
	 */
	public String Bool2String(String truevalue,String falsevalue)
	{
		// Also returns "" when the chosen argument is itself null.
		Object transValue=Bool2Any(truevalue,falsevalue);
		if (transValue !=null)
		{
			return (String) transValue;
		}
		return "";
	}
	
	public String findTabName(){
		String tabName = "";
		String sql = _orgstr.toString();
		// The whole SQL is lowercased first, so the returned name is always lowercase.
		sql = sql.toLowerCase();
		// The name runs to the next space or the end of the text; a closing bracket before it is
		// dropped, so [dbo].[users] gives users.
		MatchResult match = Utility.BaseRegex(sql, "from[\\s*|\\[](.*?)\\]?(?:\\s|$)");	
		if (match!=null){
			tabName = match.group(1);
			// Keeps the text after the first dot, e.g. "dbo.users" gives "users"; a dot at
			// position 0 is kept.
			if(tabName.indexOf(".")>0){
				tabName = tabName.substring(tabName.indexOf(".")+1);
			}
			if(tabName.startsWith("[")){
				tabName = tabName.substring(1);
			}
		}
		return tabName;
	}
}
