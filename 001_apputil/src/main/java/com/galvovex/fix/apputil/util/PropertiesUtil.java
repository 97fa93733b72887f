/*
 * Reads properties from class-path resources. A default file is loaded into props once, when the
 * class loads. Any other path is loaded on first use and cached in propsMap under that path. The
 * one-argument getProperty and setProperty use the default set, and the two-argument forms use the
 * cached set for the path. Changes are kept in memory only and never written to a file. Load
 * failures are logged and never thrown.
 */
package com.galvovex.fix.apputil.util;

import com.galvovex.fix.apputil.log.LogFactory;
import com.galvovex.fix.apputil.log.OperationLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 系统属性管理
 */
public class PropertiesUtil 
{
	/**
	 * 属性文件路径
	 */
    private static String Propertiesfile = "founderfix.properties";

    /**
	 * 属性对象
	 */
    private static Properties props=new Properties();
    /**
     * Keyed by the resource path exactly as the caller passed it.
     */
    private static Map<String,Properties> propsMap = Collections.synchronizedMap(new HashMap<String,Properties>());
    private static OperationLog debugLog=LogFactory.getOperationLog(PropertiesUtil.class);

    static {
        // A missing resource gives a null stream. Properties.load then throws
        // NullPointerException, which the general catch logs, leaving props empty.
        try (InputStream is = PropertiesUtil.class.getClassLoader()
        		.getResourceAsStream(Propertiesfile)) {
        	props.load(is);
        }
        catch (IOException e) {
        	debugLog.error(e);
            debugLog.error("Get properties failed." );
        } catch (Exception e){
        	debugLog.error("Get properties failed." );
        }
    }
    
    public static Properties load(String path){
    	Properties prop = null;
    	try (InputStream is = PropertiesUtil.class.getClassLoader()
        		.getResourceAsStream(path)) {
        	// The object exists before load runs, so a failed load returns an empty, non-null
        	// Properties. It is not cached, so the next access tries the load again.
        	prop = new Properties();
        	prop.load(is);
        	propsMap.put(path, prop);
    	}
        catch (IOException e) {
        	debugLog.error(e);
            debugLog.error("Get properties failed." );
        } catch (Exception e){
        	debugLog.error("Get properties failed." );
        }
    	return prop;
    }

    /**
	 * 读取属性
	 * @param path
	 * @param key 键值
	 * @return String 属性值
	 */
    public static String getProperty(String path,String key)
    {
    	Properties prop = propsMap.get(path);
    	if(prop == null){
    		// On first access the file is loaded and cached; later calls skip the class-path read.
    		prop = load(path);
    	}
    	if(prop == null){
    		return null;
    	}
        return prop.getProperty(key);
    }
    
    /**
	 * 设置属性
	 * @param path 属性文件位置
	 * @param key 键值
	 * @param value 值
	 */
    public static void setProperty(String path,String key,String value)
    {
    	Properties prop = propsMap.get(path);
    	if(prop == null){
    		prop = load(path);
    	}
    	// Because a failed load still returns an empty object, setting a key for a missing file
    	// creates an in-memory entry that later getProperty calls will see.
    	if(prop != null){
        	prop.setProperty(key, value);
        	propsMap.put(path, prop);
    	}
    }
    
    /**
	 * 重新加载属性文件
	 */
    public static void reload()
    {
        try (InputStream is = PropertiesUtil.class.getClassLoader()
        		.getResourceAsStream(Propertiesfile)) {
        	// Loads into the same props object without clearing it, so keys removed from the file
        	// stay, and changed keys take the new value.
        	props.load(is);
        }
        catch (Exception e){
        	debugLog.error(e);
            debugLog.error("Get properties failed." );
        }
    }
    
    /**
	 * 读取属性
	 * @param key 键值
	 * @return String 属性值
	 */
    public static String getProperty(String key)
    {
        return props.getProperty(key);
    }
    
    /**
	 * 设置属性
	 * @param key 键值
	 * @param value 值
	 */
    public static void setProperty(String key,String value)
    {
        props.setProperty(key, value);
    }

	public static String getPropertiesfile() {
		return Propertiesfile;
	}

	public static void setPropertiesfile(String propertiesfile) {
		// Only a later reload uses the new name; the static block has already read the old one.
		Propertiesfile = propertiesfile;
	}
}
