/*
 * Searches and maintains a Lucene index of attachment records kept in the directory named by the
 * IndexStorePath property, through one shared instance that getInstance creates lazily. Callers
 * pass search criteria, getQuery turns them into a boolean query, and the matching index documents
 * are mapped into AttInfoTO objects. Most query methods reopen the shared searcher if the closed
 * flag is set and close it again in finally, so every such query runs on a fresh view of the
 * index; exist leaves it open. The delete methods write through their own writable reader, then
 * close the shared searcher so that the next query sees the deletions.
 */
package com.galvovex.fix.apputil.util;

import com.galvovex.fix.apputil.log.LogFactory;
import com.galvovex.fix.apputil.log.OperationLog;
import com.galvovex.fix.apputil.to.lucene.AttAttendInfoTO;
import com.galvovex.fix.apputil.to.lucene.AttInfoTO;
import com.galvovex.fix.apputil.to.lucene.AttSearchInfoTO;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.paoding.analysis.analyzer.PaodingAnalyzer;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.Term;
import org.apache.lucene.queryParser.MultiFieldQueryParser;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.Sort;
import org.apache.lucene.search.SortField;
import org.apache.lucene.search.TermRangeQuery;
import org.apache.lucene.search.TopDocs;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.util.Version;

/**
 * 检索工具
 */
public class SearchUtil {
	/** 操作日志 */
	private static OperationLog log = LogFactory.getOperationLog(SearchUtil.class);
	/** 附件对应信息源数据为original信息 * */
	public static final short FILETYPE_ORI = 0;
	/** 附件对应信息源数据为Semisource信息 * */
	public static final short FILETYPE_SEM = 1;
	/** 附件对应信息源数据为final信息 * */
	public static final short FILETYPE_FIN = 2;

	/** 原始信息附件ID * */
	public static final String INDEX_DB_ORIINF_ATT_ID = "ORI_INF_ATT_ID";
	/** 原始信息ID * */
	public static final String INDEX_DB_ORIINF_ID = "ORI_INF_ID";
	/** 最终信息附件ID * */
	public static final String INDEX_DB_INF_ATT_ID = "INF_ATT_ID";
	/** 最终信息ID * */
	public static final String INDEX_DB_INF_ID = "INF_ID";
	/** 半成品信息附件ID * */
	public static final String INDEX_DB_SEMINF_ATT_ID = "SEM_INF_ATT_ID";
	/** 半成品信息ID * */
	public static final String INDEX_DB_SEMINF_ID = "SEM_INF_ID";
	/** 附件名称 * */
	public static final String INDEX_DB_ATT_NM = "ATT_NM";
	/** 附件类型 * */
	public static final String INDEX_DB_ATT_TYPE = "ATT_TYPE";
	/** 附件创建时间 * */
	public static final String INDEX_DB_CREATE_DT = "CREATE_DT";
	/** 附件存储路径 * */
	public static final String INDEX_DB_ATT_PATH = "ATT_PATH";

	/** 原始信息附件ID * */
	public static final String INDEX_FILE_ORIINF_ATT_ID = "oriInfAttId";
	/** 原始信息ID * */
	public static final String INDEX_FILE_ORIINF_ID = "oriInfId";
	/** 最终信息附件ID * */
	public static final String INDEX_FILE_INF_ATT_ID = "infAttId";
	/** 最终信息ID * */
	public static final String INDEX_FILE_INF_ID = "infId";
	/** 半成品信息附件ID * */
	public static final String INDEX_FILE_SEMINF_ATT_ID = "semInfAttId";
	/** 半成品信息ID * */
	public static final String INDEX_FILE_SEMINF_ID = "semInfId";
	/** 附件名称 * */
	public static final String INDEX_FILE_ATT_NM = "attNm";
	/** 编码后的附件名称 * */
	public static final String INDEX_FILE_ATT_NM_ENCODED = "attNmEncoded";
	/** 附件类型 * */
	public static final String INDEX_FILE_ATT_TYPE = "attType";
	/** 附件存储路径 * */
	public static final String INDEX_FILE_ATT_PATH = "attPath";
	/** 附件创建时间 * */
	public static final String INDEX_FILE_CREATE_DT = "createDt";
	/** 信息类型 * */
	public static final String INDEX_FILE_INF_TYPE = "infType";
	/** 附件内容 * */
	public static final String INDEX_FILE_CONTENTS = "contents";
	/** 附件大小 * */
	public static final String INDEX_FILE_SIZE = "size";

	/** 日期格式转换; SimpleDateFormat is not thread-safe, so every use holds the lock of dataFormatSRC * */
	public static final SimpleDateFormat dataFormatDIS = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Dates are stored in createDt in this fixed-width year-month-day form, which sorts as text in
	 * date order, so both the string sort and TermRangeQuery compare them as dates.
	 */
	public static final SimpleDateFormat dataFormatSRC = new SimpleDateFormat("yyyyMMdd");
	/** 检索开始时间 */
	public static final String START_TIME = "1970-01-01";
	/** 索引Item列表 */
	private List<AttAttendInfoTO> attList = null;

	/**
	 * Set only by getInstance and never reset, so when construction fails, search stays null and
	 * every later getInstance call tries again.
	 */
	private static SearchUtil search = null;

	/**
	 * Opened by the constructor and by reOpen, released by close; it is shared by all query
	 * methods, which synchronize on this instance.
	 */
	private IndexSearcher indexSearcher = null;

	/**
	 * Set by close(); getInstance and each query check it and reopen the searcher, so a query
	 * still runs when another thread's query closed the shared searcher after this thread's
	 * getInstance.
	 */
	private boolean closed = false;

	/**
	 * Reused by reOpen and by both delete methods, which open their own writable reader on the
	 * same directory.
	 */
	private File indexStorePath = null;

	/**
	 * Every QueryParser in this class is built with this analyzer, so ids, types and keywords are
	 * all split into terms the same way.
	 */
	private Analyzer analyzer = null;

	/**
	 * Any failure here, such as a missing index directory, reaches getInstance, which then hands
	 * out the fallback instance.
	 */
	private SearchUtil() throws Exception {
		analyzer = new PaodingAnalyzer();
		// The expected format is semicolon-separated entries of the form
		// showName,dbName,indexName.
		attList = analyAttribute(PropertiesUtil.getProperty("IndexItem.All"));
		indexStorePath = new File(PropertiesUtil.getProperty("IndexStorePath"));
		// Opens a read-only reader and throws if there is no index in the directory yet.
		indexSearcher = new IndexSearcher(IndexReader.open(FSDirectory.open(indexStorePath)));
	}

	/**
	 * Leaves every field but the analyzer null. Query methods test indexSearcher for null, so this
	 * instance returns null, false, 0 or an empty list instead of searching.
	 */
	private SearchUtil(boolean logic) {
		analyzer = new PaodingAnalyzer();
	}

	/**
	 * The class lock makes creation happen once, and the inner lock on the instance matches the
	 * synchronized query methods, so reOpen cannot run while a query is in progress.
	 */
	public static synchronized SearchUtil getInstance() {
		try {
			if (search == null)
				search = new SearchUtil();
			synchronized (search) {
				if (search.closed)
					search.reOpen();
			}
		} catch (Exception e) {
			log.error(e, "\u672a\u627e\u5230\u7d22\u5f15\u6587\u4ef6\uff01");
			// The fallback instance is not cached: it has no searcher, so its queries return empty
			// results, and the next call tries the real instance again.
			return new SearchUtil(false);
		}

		return search;
	}

	/**
	 * For example, "A,B,C;D,E,F" gives two entries, and "A,B,C;" gives one because split drops
	 * trailing empty strings; every entry needs at least three comma-separated parts, or indexes 1
	 * and 2 throw ArrayIndexOutOfBoundsException.
	 */
	public static List<AttAttendInfoTO> analyAttribute(String types) {
		List<AttAttendInfoTO> result = new ArrayList<AttAttendInfoTO>();
		if (types == null || types.length() == 0)
			return result;
		String[] allList = types.split(";");
		if (allList == null || allList.length == 0) {
			log.warn("\u914d\u7f6e\u683c\u5f0f\u4e0d\u6b63\u786e\uff01");
			return result;
		}
		for (int i = 0; i < allList.length; i++) {
			String[] oneList = allList[i].split(",");
			if (oneList != null && oneList.length != 0) {
				AttAttendInfoTO attendInfo = new AttAttendInfoTO();
				attendInfo.setShowName(oneList[0]);
				attendInfo.setDbName(oneList[1]);
				attendInfo.setIndexName(oneList[2]);
				result.add(attendInfo);
			}
		}

		return result;
	}

	/**
	 * type must be FILETYPE_ORI, FILETYPE_SEM or FILETYPE_FIN. It picks the id field to match, and
	 * the hit must also carry the same value in infType. Only the first hit is read. The searcher
	 * is closed in finally, and the next query reopens it.
	 */
	public synchronized AttInfoTO getAttInfo(String id, int type) throws Exception {
		AttInfoTO result = null;
		Query typeQuery = null;
		Query idQuery = null;
		if (id == null)
			return null;
		BooleanQuery resultQuery = new BooleanQuery();
		if (closed)
			reOpen();
		if (indexSearcher != null) {
			try {
				QueryParser idParser = null;
				switch (type) {
				case FILETYPE_ORI:
					idParser = new QueryParser(Version.LUCENE_34, INDEX_FILE_ORIINF_ATT_ID, analyzer);
					break;
				case FILETYPE_SEM:
					idParser = new QueryParser(Version.LUCENE_34, INDEX_FILE_SEMINF_ATT_ID, analyzer);
					break;
				case FILETYPE_FIN:
					idParser = new QueryParser(Version.LUCENE_34, INDEX_FILE_INF_ATT_ID, analyzer);
					break;
				}

				// The id is parsed as query syntax through the analyzer, so query operators or
				// wildcards inside it are interpreted by the parser rather than matched literally.
				idQuery = idParser.parse(id);

				QueryParser typeParser = new QueryParser(Version.LUCENE_34, INDEX_FILE_INF_TYPE, analyzer);
				// infType stores the numeric type as text, so type 2 is matched as the term "2".
				typeQuery = typeParser.parse(String.valueOf(type));

				resultQuery.add(typeQuery, BooleanClause.Occur.MUST);
				resultQuery.add(idQuery, BooleanClause.Occur.MUST);

				// Only one document is collected, but totalHits still counts every match.
				TopDocs topDocs = indexSearcher.search(resultQuery, 1);

				if (topDocs.totalHits > 0) {
					org.apache.lucene.document.Document hitDoc = indexSearcher.doc(topDocs.scoreDocs[0].doc);
					result = new AttInfoTO();
					// The id pair is read from the first id field found in the order original,
					// final, semi-finished, whichever type was queried.
					if (hitDoc.get(INDEX_FILE_ORIINF_ATT_ID) != null) {
						result.setInfAttID(Integer.valueOf(hitDoc.get(INDEX_FILE_ORIINF_ATT_ID)));
						result.setInfID(Integer.valueOf(hitDoc.get(INDEX_FILE_ORIINF_ID)));

					} else if (hitDoc.get(INDEX_FILE_INF_ATT_ID) != null) {
						result.setInfAttID(Integer.valueOf(hitDoc.get(INDEX_FILE_INF_ATT_ID)));
						result.setInfID(Integer.valueOf(hitDoc.get(INDEX_FILE_INF_ID)));
					} else if (hitDoc.get(INDEX_FILE_SEMINF_ATT_ID) != null) {
						result.setInfAttID(Integer.valueOf(hitDoc.get(INDEX_FILE_SEMINF_ATT_ID)));
						result.setInfID(Integer.valueOf(hitDoc.get(INDEX_FILE_SEMINF_ID)));
					}
					// A hit without a size field makes Long.valueOf throw, so every indexed
					// document is expected to carry size.
					result.setAttSize(Long.valueOf(hitDoc.get(INDEX_FILE_SIZE)));
					result.setAttName(hitDoc.get(INDEX_FILE_ATT_NM));
					result.setAttType(hitDoc.get(INDEX_FILE_ATT_TYPE));
					result.setAttPath(hitDoc.get(INDEX_FILE_ATT_PATH));
					String createDT = hitDoc.get(INDEX_FILE_CREATE_DT);
					// An absent or empty date is copied unchanged; otherwise the stored
					// year-month-day text is reformatted with dashes, under the shared formatter
					// lock.
					if (createDT == null || createDT.length() == 0)
						result.setCreateDT(createDT);
					else
						synchronized (dataFormatSRC) {
							result.setCreateDT(dataFormatDIS.format(dataFormatSRC.parse(createDT)));
						}
					result.setInfType(Short.valueOf(hitDoc.get(INDEX_FILE_INF_TYPE)));
				}

			} finally {
				// Runs even when parsing or searching throws, and the closed flag makes the next
				// query reopen the searcher.
				close();
			}
		}
		return result;
	}

	/**
	 * Runs the same type-and-id query as getAttInfo but only tests for a hit, and it leaves the
	 * searcher open.
	 */
	public synchronized boolean exist(String id, int type) throws Exception {
		boolean result = false;
		Query typeQuery = null;
		Query idQuery = null;
		if (id == null)
			return result;
		BooleanQuery resultQuery = new BooleanQuery();
		if (closed)
			reOpen();
		if (indexSearcher != null) {

			QueryParser idParser = null;
			switch (type) {
			case FILETYPE_ORI:
				idParser = new QueryParser(Version.LUCENE_34, INDEX_FILE_ORIINF_ATT_ID, analyzer);
				break;
			case FILETYPE_SEM:
				idParser = new QueryParser(Version.LUCENE_34, INDEX_FILE_SEMINF_ATT_ID, analyzer);
				break;
			case FILETYPE_FIN:
				idParser = new QueryParser(Version.LUCENE_34, INDEX_FILE_INF_ATT_ID, analyzer);
				break;
			}

			idQuery = idParser.parse(id);

			QueryParser typeParser = new QueryParser(Version.LUCENE_34, INDEX_FILE_INF_TYPE, analyzer);
			typeQuery = typeParser.parse(String.valueOf(type));

			resultQuery.add(typeQuery, BooleanClause.Occur.MUST);
			resultQuery.add(idQuery, BooleanClause.Occur.MUST);

			TopDocs topDocs = indexSearcher.search(resultQuery, 1);

			if (topDocs.totalHits > 0)
				result = true;
		}

		return result;
	}

	/**
	 * 重新打开检索读入流
	 * 
	 * @throws Exception
	 */
	private void reOpen() throws Exception {
		// The previous searcher is not closed here, because callers only reach this method after
		// close() has already released it.
		indexSearcher = new IndexSearcher(IndexReader.open(FSDirectory.open(indexStorePath)));
		closed = false;
	}

	/**
	 * 关闭检索读入流
	 * 
	 * @throws Exception
	 */
	public synchronized void close() throws Exception {

		// Closing a searcher built from a reader does not close that reader, so the reader is
		// closed explicitly; getIndexReader still returns it after the searcher is closed.
		indexSearcher.close();
		indexSearcher.getIndexReader().close();

		closed = true;
	}

	/**
	 * start is 1-based and end is an exclusive 0-based bound: start 1 and end 10 give hits 0 to 9.
	 */
	public final List<AttInfoTO> search(AttSearchInfoTO attInfo, int start, int end) throws Exception {

		return this.searchBySort(attInfo, start, end);
	}
	
	/**
	 * Every criterion becomes a MUST clause, so a hit has to match all of them; the sort settings
	 * are taken from the last element only, and an empty list makes get(length-1) throw.
	 */
	public final List<AttInfoTO> search(List<AttSearchInfoTO> attInfo, int start, int end) throws Exception {
		BooleanQuery resultQuery = new BooleanQuery();
		int length = attInfo.size();
		boolean isDesc = true;
		String sortBy = null;
		AttSearchInfoTO lastTo = attInfo.get(length-1);
		for (int i = 0; i < length; i++) {
			Query addQuery = getQuery(attInfo.get(i));
			resultQuery.add(addQuery, BooleanClause.Occur.MUST);
		}

		if (lastTo != null && lastTo.getSortBy() != null && lastTo.getSortBy().length() != 0) {
			sortBy = lastTo.getSortBy();
			isDesc = lastTo.isDesc();
		} else
			sortBy = INDEX_FILE_CREATE_DT;
		// Subtracting one turns the 1-based start into the 0-based first index.
		return this.search(resultQuery, sortBy, isDesc, start - 1, end);
	}
	/**
	 * 获得检索结果数量
	 * 
	 * @param attInfo
	 * @return
	 * @throws Exception
	 */
	public final synchronized int searchAttCount(AttSearchInfoTO attInfo) throws Exception {
		// totalHits counts all matches; the 1000000 limit only caps how many documents are
		// collected.
		Query query = this.getQuery(attInfo);
		int result = 0;
		if (closed)
			reOpen();
		if (indexSearcher != null && query != null) {
			try {
				TopDocs topDocs = indexSearcher.search(query, 1000000);
				result = topDocs.totalHits;
			} finally {
				this.close();
			}
		}

		return result;
	}

	public final synchronized int searchAttCount(List<AttSearchInfoTO> attInfo) throws Exception {
		BooleanQuery resultQuery = new BooleanQuery();
		int length = attInfo.size();
		for (int i = 0; i < length; i++) {
			Query addQuery = getQuery(attInfo.get(i));
			resultQuery.add(addQuery, BooleanClause.Occur.MUST);
		}
		int result = 0;
		if (closed)
			reOpen();
		// resultQuery is never null here, so only the searcher is tested.
		if (indexSearcher != null && resultQuery != null) {
			try {
				TopDocs topDocs = indexSearcher.search(resultQuery, 1000000);
				result = topDocs.totalHits;
			} finally {
				this.close();
			}
		}

		return result;
	}

	/**
	 * 检索过程
	 * 
	 * @param query
	 * @param min
	 * @param max
	 * @return
	 * @throws Exception
	 */
	private final synchronized List<AttInfoTO> search(Query query, String sortBy, boolean isDesc, int min, int max) throws Exception {
		List<AttInfoTO> resultList = new ArrayList<AttInfoTO>();
		if (closed)
			reOpen();
		if (indexSearcher != null && query != null) {
			try {
				TopDocs topDocs = null;

				// a null field is only allowed for score/doc sorting
				SortField sf = sortBy != null ? new SortField(sortBy, SortField.STRING, isDesc) : null;

				// At most 10000 hits are collected, so hits beyond the 10000th are never returned.
				// The sort compares field values as strings, and isDesc is passed as the reverse
				// flag, so the default createDt sort returns the newest first.
				topDocs = (sortBy != null ? indexSearcher.search(query, 10000, new Sort(sf))
						: indexSearcher.search(query, 10000));
				// For example, start 1 and end 20 with 12 hits give min 0 and max 12, so 12
				// documents are read; a min at or above max gives an empty list.
				max = topDocs.scoreDocs.length > max ? max : topDocs.scoreDocs.length;
				min = min <= 0 ? 0 : min;
				for (int i = min; i < max; i++) {
					org.apache.lucene.document.Document hitDoc = indexSearcher.doc(topDocs.scoreDocs[i].doc);
					AttInfoTO temp = new AttInfoTO();
					if (hitDoc.get(INDEX_FILE_ORIINF_ATT_ID) != null) {
						temp.setInfAttID(Integer.valueOf(hitDoc.get(INDEX_FILE_ORIINF_ATT_ID)));
						temp.setInfID(Integer.valueOf(hitDoc.get(INDEX_FILE_ORIINF_ID)));

					} else if (hitDoc.get(INDEX_FILE_INF_ATT_ID) != null) {
						temp.setInfAttID(Integer.valueOf(hitDoc.get(INDEX_FILE_INF_ATT_ID)));
						temp.setInfID(Integer.valueOf(hitDoc.get(INDEX_FILE_INF_ID)));
					} else if (hitDoc.get(INDEX_FILE_SEMINF_ATT_ID) != null) {
						temp.setInfAttID(Integer.valueOf(hitDoc.get(INDEX_FILE_SEMINF_ATT_ID)));
						temp.setInfID(Integer.valueOf(hitDoc.get(INDEX_FILE_SEMINF_ID)));
					} else {
						// A hit that has none of the three id fields is skipped, so the list can
						// be shorter than max minus min.
						continue;
					}
					temp.setAttName(hitDoc.get(INDEX_FILE_ATT_NM));
					temp.setAttType(hitDoc.get(INDEX_FILE_ATT_TYPE));
					temp.setAttPath(hitDoc.get(INDEX_FILE_ATT_PATH));
					String createDT = hitDoc.get(INDEX_FILE_CREATE_DT);
					if (createDT == null || createDT.length() == 0)
						temp.setCreateDT(createDT);
					else
						synchronized (dataFormatSRC) {
							temp.setCreateDT(dataFormatDIS.format(dataFormatSRC.parse(createDT)));
						}
					temp.setInfType(Short.valueOf(hitDoc.get(INDEX_FILE_INF_TYPE)));
					resultList.add(temp);
				}

			} finally {
				this.close();
			}
		}

		return resultList;
	}

	/**
	 * A missing criterion or an empty sortBy falls back to createDt in descending order.
	 */
	private final List<AttInfoTO> searchBySort(AttSearchInfoTO attInfo, int start, int end) throws Exception {
		Query query = this.getQuery(attInfo);
		String sortBy = "";
		boolean isDesc = true;
		if (attInfo == null || attInfo.getSortBy() == null || attInfo.getSortBy().length() == 0) {
			sortBy = INDEX_FILE_CREATE_DT;
		} else {
			sortBy = attInfo.getSortBy();
			isDesc = attInfo.isDesc();
		}
		return this.search(query, sortBy, isDesc, start - 1, end);
	}

	public final List<AttInfoTO> searchNoSort(AttSearchInfoTO attInfo) throws Exception {
		Query query = this.getQuery(attInfo);
		// With no sort, hits come back in relevance order; the MAX_VALUE bound is clamped to the
		// hit count, which is still capped at 10000.
		return this.search(query, null, false, 0, Integer.MAX_VALUE);
	}

	/**
	 * Builds a query whose required parts are match-all, a date range, an optional any-of type
	 * filter and an optional keyword query; a null criterion is replaced by an empty
	 * AttSearchInfoTO, which gives the default date range.
	 */
	public Query getQuery(AttSearchInfoTO attInfo) throws Exception {
		TermRangeQuery timeQuery = null;
		BooleanQuery typeQuery = null;
		Query keyWordQuery = null;

		BooleanQuery resultQuery = new BooleanQuery();

		if (attInfo == null)
			attInfo = new AttSearchInfoTO();
		/** 开始时间和截至时间 */
		String starttime = null;
		String endtime = null;
		// Start and end times must be in yyyy-MM-dd form or parse throws ParseException; the
		// defaults are START_TIME and today. Both are converted to the stored year-month-day form
		// so they compare with indexed createDt values.
		synchronized (dataFormatSRC) {
			if (attInfo.getStartTime() != null && attInfo.getStartTime().length() != 0)
				starttime = dataFormatSRC.format(dataFormatDIS.parse(attInfo.getStartTime()));
			else
				starttime = dataFormatSRC.format(dataFormatDIS.parse(START_TIME));
			if (attInfo.getEndTime() != null && attInfo.getEndTime().length() != 0)
				endtime = dataFormatSRC.format(dataFormatDIS.parse(attInfo.getEndTime()));
			else
				endtime = dataFormatSRC.format(new Date());
		}

		// Both ends are inclusive, and because this range is always added, documents without
		// createDt never match.
		timeQuery = new TermRangeQuery(INDEX_FILE_CREATE_DT, starttime, endtime, true, true);

		// The listed types are SHOULD clauses inside one nested query that is itself required, so
		// a document matches if it has any one of them; blank entries are skipped.
		if (attInfo.getInfType() != null && attInfo.getInfType().length != 0) {
			/** 获得信息对应种类 */
			typeQuery = new BooleanQuery();
			String[] types = attInfo.getInfType();

			for (int i = 0; i < types.length; i++) {
				if (types[i] == null || types[i].trim().length() == 0)
					continue;
				QueryParser parser = new QueryParser(Version.LUCENE_34, INDEX_FILE_INF_TYPE, analyzer);
				Query type = parser.parse(types[i]);
				typeQuery.add(type, BooleanClause.Occur.SHOULD);
			}
		}

		if (attInfo.getKeyWord() != null && attInfo.getKeyWord().length() != 0 && attInfo.getAttendInfo() != null
				&& attInfo.getAttendInfo().length != 0) {

			// With every field set to SHOULD, the keyword may match in any one of the fields named
			// by getAttendInfo.
			BooleanClause.Occur[] clauses = new BooleanClause.Occur[attInfo.getAttendInfo().length];
			for (int i = 0; i < clauses.length; i++) {
				clauses[i] = BooleanClause.Occur.SHOULD;

			}
			keyWordQuery = MultiFieldQueryParser.parse(Version.LUCENE_34, attInfo.getKeyWord(), attInfo.getAttendInfo(),
					clauses, analyzer);
		}
		
		// Parsing * with the default field * gives the query parser's match-all query.
		QueryParser parser = new QueryParser(Version.LUCENE_34, "*", analyzer);
		Query all = parser.parse("*");
		resultQuery.add(all, BooleanClause.Occur.MUST);

		if (timeQuery != null)
			resultQuery.add(timeQuery, BooleanClause.Occur.MUST);

		if (typeQuery != null)
			resultQuery.add(typeQuery, BooleanClause.Occur.MUST);

		if (keyWordQuery != null)
			resultQuery.add(keyWordQuery, BooleanClause.Occur.MUST);

		return resultQuery;
	}

	/**
	 * 删除索引
	 * 
	 * @param id
	 * @param type
	 * @throws Exception
	 */
	public synchronized int deleteByInfId(long id, short type) throws Exception {
		int i = 0;
		IndexReader indexReader = null;
		try {

			// The false argument opens the reader for writing; its deletions are committed when it
			// is closed in finally.
			indexReader = IndexReader.open(FSDirectory.open(indexStorePath), false);

			switch (type) {
			case FILETYPE_ORI:
				i = indexReader.deleteDocuments(new Term(INDEX_FILE_ORIINF_ID, id + ""));
				break;
			case FILETYPE_SEM:
				i = indexReader.deleteDocuments(new Term(INDEX_FILE_SEMINF_ID, id + ""));
				break;
			case FILETYPE_FIN:
				i = indexReader.deleteDocuments(new Term(INDEX_FILE_INF_ID, id + ""));
				break;
			}

		} catch (Exception e) {
			// Errors are logged, not rethrown, so a failure returns 0 or whatever count was
			// reached before it.
			log.error(e, "\u5220\u9664\u7d22\u5f15\u5931\u8d25");
		} finally {
			// Closing the reader commits the deletions before the shared searcher is closed.
			if (indexReader != null)
				indexReader.close();
			// the shared searcher predates the delete: close it so getInstance reopens it
			if (indexSearcher != null && !closed)
				close();
		}

		return i;
	}

	/**
	 * 删除索引
	 * 
	 * @param attId
	 * @param type
	 * @throws Exception
	 */
	public synchronized int deleteByInfAttId(long attId, short type) throws Exception {
		// Same flow as deleteByInfId, except that it matches the attachment-id field of the given
		// type.
		int i = 0;
		IndexReader indexReader = null;
		try {

			indexReader = IndexReader.open(FSDirectory.open(indexStorePath), false);

			switch (type) {
			case FILETYPE_ORI:
				i = indexReader.deleteDocuments(new Term(INDEX_FILE_ORIINF_ATT_ID, attId + ""));
				break;
			case FILETYPE_SEM:
				i = indexReader.deleteDocuments(new Term(INDEX_FILE_SEMINF_ATT_ID, attId + ""));
				break;
			case FILETYPE_FIN:
				i = indexReader.deleteDocuments(new Term(INDEX_FILE_INF_ATT_ID, attId + ""));
				break;
			}

		} catch (Exception e) {
			log.error(e, "\u5220\u9664\u7d22\u5f15\u5931\u8d25");
		} finally {
			if (indexReader != null)
				indexReader.close();
			// the shared searcher predates the delete: close it so getInstance reopens it
			if (indexSearcher != null && !closed)
				close();
		}

		return i;
	}

	/**
	 * Prints the names of attachments of type 0 or 2 in the default date range.
	 */
	public static void main(String[] args) throws Exception {

		SearchUtil su = getInstance();

		AttSearchInfoTO at = new AttSearchInfoTO();
		String[] types = { "0", "2" };
		at.setInfType(types);
		// start 0 becomes min -1 in search, which is clamped to 0, so results begin at the first
		// hit.
		List<AttInfoTO> rs = su.search(at, 0, Integer.MAX_VALUE);
		for (int i = 0; i < rs.size(); i++) {
			System.out.println(rs.get(i).getAttName());
		}

	}

}
