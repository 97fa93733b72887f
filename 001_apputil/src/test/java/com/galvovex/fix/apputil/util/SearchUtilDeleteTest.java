/*
 * Each test rebuilds the four-document index first, then deletes by information id or by
 * attachment id under a file type. The return values are the numbers of removed documents. The
 * second test checks that queries made after a delete, through the searcher that exist left open,
 * no longer see the removed entries.
 */
package com.galvovex.fix.apputil.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.apache.lucene.index.IndexReader;
import org.apache.lucene.store.FSDirectory;
import org.junit.Test;

import com.galvovex.fix.apputil.to.lucene.AttSearchInfoTO;

/**
 * Deletes entries from the index built by SearchUtilTest.buildIndex.
 */
public class SearchUtilDeleteTest {

    @Test
    public void deletesByInformationAndAttachmentId() throws Exception {
        SearchUtilTest.buildIndex();
        // information 11 holds attachments 101 and 102
        assertEquals(2, SearchUtil.getInstance().deleteByInfId(11, SearchUtil.FILETYPE_ORI));
        // Attachment 201 is the only final-type document.
        assertEquals(1, SearchUtil.getInstance().deleteByInfAttId(201, SearchUtil.FILETYPE_FIN));
        // unknown id, or an id under another information type, deletes nothing
        assertEquals(0, SearchUtil.getInstance().deleteByInfAttId(999, SearchUtil.FILETYPE_FIN));
        // Information 31 exists only as semi-finished, so a final-type delete finds nothing.
        assertEquals(0, SearchUtil.getInstance().deleteByInfId(31, SearchUtil.FILETYPE_FIN));
        IndexReader r = IndexReader.open(FSDirectory.open(new File(PropertiesUtil.getProperty("IndexStorePath"))));
        // Four documents less the three deleted leaves one.
        assertEquals(1, r.numDocs());
        r.close();
    }

    @Test
    public void firstQueryAfterADeleteNoLongerFindsIt() throws Exception {
        SearchUtilTest.buildIndex();
        // exist leaves the shared searcher open
        assertTrue(SearchUtil.getInstance().exist("101", SearchUtil.FILETYPE_ORI));
        assertEquals(2, SearchUtil.getInstance().deleteByInfId(11, SearchUtil.FILETYPE_ORI));
        // Two of the four documents are gone.
        assertEquals(2, SearchUtil.getInstance().searchAttCount((AttSearchInfoTO) null));
        assertTrue(SearchUtil.getInstance().exist("201", SearchUtil.FILETYPE_FIN));
        assertEquals(1, SearchUtil.getInstance().deleteByInfAttId(201, SearchUtil.FILETYPE_FIN));
        // The attachment just deleted is no longer found.
        assertFalse(SearchUtil.getInstance().exist("201", SearchUtil.FILETYPE_FIN));
    }
}
