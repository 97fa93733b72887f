package com.galvovex.fix.apputil.to.transfer;

import com.galvovex.fix.apputil.to.BaseTO;
import com.galvovex.fix.apputil.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据库交互回写数据列对应关系封装类
 */
public class DataTransferMapTo extends BaseTO {

	private static final long serialVersionUID = 3909883862892640148L;
	private Map<String, Object> l2rInfo; // 本地-》远程字段对应关系信息
	private Map<String, Object> r2lInfo; // 远程-》本地字段对应关系信息
	private Map<String, String> l2rKey;
	private Map<String, String> r2lKey;

	public DataTransferMapTo() {
		l2rInfo = new HashMap<String, Object>();
		r2lInfo = new HashMap<String, Object>();
		l2rKey = new HashMap<String, String>(); // 本地主键 》 远程主键
		r2lKey = new HashMap<String, String>(); // 远程主键 》 本地主键
	}

	/**
	 * Records only the key mapping; no column maps are created for this pair.
	 */
	public void putColumnMap(String localKey, String remoteKey) {
		this.putColumnMap(localKey, remoteKey, null, null);
	}

	/**
	 * 设定本地、远程表字段列的对应关系
	 * 
	 * @param localKey
	 *            本地数据主键
	 * @param remoteKey
	 *            远程数据主键
	 * @param local
	 *            本地列标识
	 * @param remote
	 *            远程列标识
	 */
	@SuppressWarnings("unchecked")
	public void putColumnMap(String localKey, String remoteKey, String local,
			String remote) {
		// 保存主键映射
		r2lKey.put(remoteKey, localKey);
		// Both key maps are overwritten on a repeated key, so a second remote key for the same
		// local key replaces the first in l2rKey, and the stale reverse entry stays in r2lKey.
		l2rKey.put(localKey, remoteKey);

		// 保存列数据映射关系
		if (StringUtil.isNotEmpty(local) && StringUtil.isNotEmpty(remote)) {

			// 远程到本地的列数据映射关系
			Object remoteVal = r2lInfo.get(remoteKey); // 远程表的列映射列表
			Map<String, String> l2rCol = null;
			Map<String, String> r2lCol = null;
			// The column map is created lazily per key and shared across calls, so several columns
			// accumulate under one row key, for example remote R1 gets {rc1=lc1, rc2=lc2}.
			if (remoteVal == null) { // 之前没有数据，初始化一条
				r2lCol = new HashMap<String, String>();
			} else {
				r2lCol = (Map<String, String>) remoteVal;
			}
			// A repeated remote column replaces its local column; both directions are updated
			// together so they stay inverse.
			r2lCol.put(remote, local);
			r2lInfo.put(remoteKey, r2lCol);

			// 本地到远程的列数据映射关系
			Object localVal = l2rInfo.get(localKey); // 本地表的列映射列表
			if (localVal == null) { // 之前没有数据，初始化一条
				l2rCol = new HashMap<String, String>();
			} else {
				l2rCol = (Map<String, String>) localVal;
			}
			l2rCol.put(local, remote);
			l2rInfo.put(localKey, l2rCol);
		}
	}

	/**
	 * 依据本地主键获得远程主键
	 * 
	 * @param localKey
	 *            本地主键
	 * @return 远程主键
	 */
	public String getRemoteByLocalKey(String localKey) {
		return l2rKey.get(localKey);
	}

	/**
	 * 依据远程主键获得本地主键
	 * 
	 * @param remoteKey
	 *            远程主键
	 * @return 本地主键
	 */
	public String getLocalByRemoteKey(String remoteKey) {
		return r2lKey.get(remoteKey);
	}

	/**
	 * 获得当前对应关系的远程主键列表
	 * 
	 * @return String List类型主键列表数据
	 */
	public List<String> getRemoteKeyList() {
		// Returns a copy, so changes to the list do not affect the mapping; order follows HashMap
		// and is not stable.
		return new ArrayList<String>(r2lKey.keySet());
	}

	/**
	 * 获得指定本地数据主键对应的表格列对应关系
	 * 
	 * @param localKey
	 *            本地数据主键
	 * @return 本地字段 - 远程字段对应关系
	 */
	@SuppressWarnings("unchecked")
	public Map<String, String> getL2RMap(String localKey) {
		// Returns null when no column mapping was recorded for this key, including keys added only
		// by the two-argument putColumnMap.
		return (Map<String, String>) l2rInfo.get(localKey);
	}

	/**
	 * 获得指定远程数据主键对应的表格列对应关系
	 * 
	 * @param remoteKey
	 *            远程数据主键
	 * @return 远程字段 - 本地字段对应关系
	 */
	@SuppressWarnings("unchecked")
	public Map<String, String> getR2LMap(String remoteKey) {
		return (Map<String, String>) r2lInfo.get(remoteKey);
	}
}
