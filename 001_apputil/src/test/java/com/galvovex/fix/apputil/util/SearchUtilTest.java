/*
 * Tests SearchUtil queries on a Lucene index that the test writes itself. buildIndex writes four
 * attachment documents whose id field names start with the information kind, and criteria builds
 * search conditions over every field listed under IndexItem.All. The tests cover keyword, type and
 * date filters, sorting, paging, counting, lookups by attachment id, a query from another thread,
 * and open file descriptors after many queries. SearchUtilDeleteTest calls buildIndex too and
 * relies on the same four documents.
 */
package com.galvovex.fix.apputil.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.paoding.analysis.analyzer.PaodingAnalyzer;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.util.Version;
import org.junit.BeforeClass;
import org.junit.Test;

import com.galvovex.fix.apputil.to.lucene.AttAttendInfoTO;
import com.galvovex.fix.apputil.to.lucene.AttInfoTO;
import com.galvovex.fix.apputil.to.lucene.AttSearchInfoTO;
import com.sun.management.UnixOperatingSystemMXBean;

/**
 * Searches an index built the way the storing application builds it (IndexStorePath from
 * founderfix.properties, same analyzer).
 */
public class SearchUtilTest {

    /** Four attachments: original (2), semi-finished and final information. */
    static void buildIndex() throws Exception {
        // The same property SearchUtil reads, so its searches see this index.
        File dir = new File(PropertiesUtil.getProperty("IndexStorePath"));
        // CREATE mode replaces any existing index, so every call starts from exactly these four
        // documents.
        IndexWriter w = new IndexWriter(FSDirectory.open(dir), new IndexWriterConfig(Version.LUCENE_34,
                new PaodingAnalyzer()).setOpenMode(IndexWriterConfig.OpenMode.CREATE));
        // Arguments: kind, attachment id, information id, type code, yyyyMMdd date, file name,
        // contents.
        w.addDocument(doc("oriInf", "101", "11", "0", "20230105", "年度报告.doc", "公司年度财务报告 annual report"));
        w.addDocument(doc("inf", "201", "21", "2", "20230310", "meeting.txt", "project meeting notes 会议记录"));
        w.addDocument(doc("semInf", "301", "31", "1", "20221120", "合同.pdf", "采购合同 contract 财务"));
        w.addDocument(doc("oriInf", "102", "11", "0", "20230601", "report-2.doc", "quarterly report 季度"));
        w.close();
    }

    /**
     * The kind prefixes the two id fields, e.g. "oriInf" gives oriInfAttId and oriInfId. Ids, type
     * and date are indexed unanalyzed for exact matches and ranges, name and contents are
     * analyzed, and contents is not stored, so no result can return it.
     */
    private static Document doc(String kind, String attId, String infId, String type, String dt, String name,
            String contents) {
        Document d = new Document();
        d.add(new Field(kind + "AttId", attId, Field.Store.YES, Field.Index.NOT_ANALYZED));
        d.add(new Field(kind + "Id", infId, Field.Store.YES, Field.Index.NOT_ANALYZED));
        d.add(new Field("infType", type, Field.Store.YES, Field.Index.NOT_ANALYZED));
        d.add(new Field("createDt", dt, Field.Store.YES, Field.Index.NOT_ANALYZED));
        d.add(new Field("attNm", name, Field.Store.YES, Field.Index.ANALYZED));
        // The type is the text after the last dot, e.g. "report-2.doc" gives "doc".
        d.add(new Field("attType", name.substring(name.lastIndexOf('.') + 1), Field.Store.YES, Field.Index.NO));
        d.add(new Field("attPath", "/att/" + attId, Field.Store.YES, Field.Index.NO));
        // The size is the attachment id with a 0 appended, so 101 gives 1010.
        d.add(new Field("size", attId + "0", Field.Store.YES, Field.Index.NO));
        d.add(new Field("contents", contents, Field.Store.NO, Field.Index.ANALYZED));
        return d;
    }

    /**
     * No types leaves the type filter null; start and end are yyyy-MM-dd strings or null.
     */
    static AttSearchInfoTO criteria(String keyWord, String start, String end, String... types) {
        AttSearchInfoTO c = new AttSearchInfoTO();
        c.setKeyWord(keyWord);
        List<String> fields = new ArrayList<String>();
        for (AttAttendInfoTO item : SearchUtil.analyAttribute(PropertiesUtil.getProperty("IndexItem.All")))
            fields.add(item.getIndexName());
        c.setAttendInfo(fields.toArray(new String[0]));
        c.setStartTime(start);
        c.setEndTime(end);
        c.setInfType(types.length == 0 ? null : types);
        return c;
    }

    /**
     * Attachment ids in result order, for comparing with expected lists.
     */
    static List<Integer> attIds(List<AttInfoTO> list) {
        List<Integer> ids = new ArrayList<Integer>();
        for (AttInfoTO a : list)
            ids.add(a.getInfAttID());
        return ids;
    }

    /**
     * Built once for the class, since these tests only read the index.
     */
    @BeforeClass
    public static void setUp() throws Exception {
        buildIndex();
    }

    @Test
    public void searchesKeywordTypeDateRangeAndSort() throws Exception {
        // The keyword occurs in the contents of 101 and 301, which are of types 0 and 1; ascending
        // createDt puts 301 (20221120) before 101 (20230105).
        AttSearchInfoTO c = criteria("财务", "2022-01-01", "2023-12-31", "0", "1");
        c.setSortBy("createDt");
        c.setDesc(false);
        List<AttInfoTO> r = SearchUtil.getInstance().search(c, 1, 10);
        assertEquals(Arrays.asList(301, 101), attIds(r));
        AttInfoTO first = r.get(0);
        assertEquals(31, first.getInfID());
        assertEquals(SearchUtil.FILETYPE_SEM, first.getInfType());
        // The stored yyyyMMdd date comes back as yyyy-MM-dd.
        assertEquals("2022-11-20", first.getCreateDT());
        assertEquals("合同.pdf", first.getAttName());
        assertEquals("pdf", first.getAttType());
        assertEquals("/att/301", first.getAttPath());
        // Latin keyword, default order createDt descending, 1-based inclusive page bounds
        assertEquals(Arrays.asList(102, 101), attIds(SearchUtil.getInstance().search(criteria("report", null, null), 1, 10)));
        // Rows 2 to 2 of the two hits 102 and 101 give only 101.
        assertEquals(Arrays.asList(101), attIds(SearchUtil.getInstance().search(criteria("report", null, null), 2, 2)));
    }

    @Test
    public void searchesListOfCriteriaAnded() throws Exception {
        // With no keyword, type 0 from 2023-03-01 on matches only 102 (20230601).
        AttSearchInfoTO last = criteria(null, "2023-03-01", null, "0");
        last.setSortBy("createDt");
        List<AttSearchInfoTO> all = Arrays.asList(criteria("report", null, null), last);
        // The list ANDs its conditions: "report" hits 101 and 102, and the date leaves 102.
        assertEquals(Arrays.asList(102), attIds(SearchUtil.getInstance().search(all, 1, 10)));
        assertEquals(1, SearchUtil.getInstance().searchAttCount(all));
    }

    @Test
    public void searchesWithoutSortAndCounts() throws Exception {
        List<AttInfoTO> r = SearchUtil.getInstance().searchNoSort(criteria("会议", null, null));
        assertEquals(Arrays.asList(201), attIds(r));
        assertEquals(21, r.get(0).getInfID());
        AttSearchInfoTO c = criteria("report", null, null, "0", "2");
        // The count for a condition equals the size of its unsorted result.
        assertEquals(SearchUtil.getInstance().searchNoSort(c).size(), SearchUtil.getInstance().searchAttCount(c));
        // Null criteria count every document.
        assertEquals(4, SearchUtil.getInstance().searchAttCount((AttSearchInfoTO) null));
    }

    @Test
    public void getsAttachmentAndTellsIfItExists() throws Exception {
        AttInfoTO a = SearchUtil.getInstance().getAttInfo("101", SearchUtil.FILETYPE_ORI);
        assertEquals(11, a.getInfID());
        assertEquals(1010L, a.getAttSize());
        assertEquals("2023-01-05", a.getCreateDT());
        assertEquals("年度报告.doc", a.getAttName());
        assertTrue(SearchUtil.getInstance().exist("201", SearchUtil.FILETYPE_FIN));
        assertTrue(SearchUtil.getInstance().exist("301", SearchUtil.FILETYPE_SEM));
        // unknown id, or a known id under another information type
        assertFalse(SearchUtil.getInstance().exist("999", SearchUtil.FILETYPE_ORI));
        assertFalse(SearchUtil.getInstance().exist("201", SearchUtil.FILETYPE_ORI));
        assertNull(SearchUtil.getInstance().getAttInfo("999", SearchUtil.FILETYPE_FIN));
    }

    @Test
    public void emptyResultsAndDateBounds() throws Exception {
        assertTrue(SearchUtil.getInstance().search(criteria("不存在的词", null, null), 1, 10).isEmpty());
        assertEquals(0, SearchUtil.getInstance().searchAttCount(criteria("nothing", null, null)));
        // a range before or after every attachment excludes all; both bounds are inclusive
        assertEquals(0, SearchUtil.getInstance().searchAttCount(criteria(null, "2024-01-01", null)));
        // The end bound is one day before the earliest date, 20221120.
        assertEquals(0, SearchUtil.getInstance().searchAttCount(criteria(null, "2000-01-01", "2022-11-19")));
        // The bounds fall exactly on 301 and 101, and both are kept; the default descending order
        // puts 101 first.
        assertEquals(Arrays.asList(101, 301), attIds(SearchUtil.getInstance().search(
                criteria(null, "2022-11-20", "2023-01-05"), 1, 10)));
        // a page past the hits is empty
        assertTrue(SearchUtil.getInstance().search(criteria(null, null, null), 5, 10).isEmpty());
    }

    @Test
    public void queryAfterAnotherThreadsQueryClosedTheSearcher() throws Exception {
        // The instance is taken before the other thread runs its query.
        SearchUtil mine = SearchUtil.getInstance();
        Thread other = new Thread(() -> {
            try {
                SearchUtil.getInstance().searchAttCount((AttSearchInfoTO) null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        other.start();
        other.join();
        // Still counts all four after the other thread's query has finished.
        assertEquals(4, mine.searchAttCount((AttSearchInfoTO) null));
    }

    @Test
    public void queriesDoNotLeaveIndexFilesOpen() throws Exception {
        // The cast needs a JVM on a Unix-like system that reports open descriptor counts.
        UnixOperatingSystemMXBean os = (UnixOperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
        // One query before measuring, so descriptors opened once are not counted.
        SearchUtil.getInstance().searchAttCount(criteria("report", null, null));
        long before = os.getOpenFileDescriptorCount();
        for (int i = 0; i < 50; i++)
            SearchUtil.getInstance().searchAttCount(criteria("report", null, null));
        // Fifty queries may add fewer than ten descriptors, so each query must release the files
        // it opens.
        assertTrue(os.getOpenFileDescriptorCount() - before < 10);
    }
}
