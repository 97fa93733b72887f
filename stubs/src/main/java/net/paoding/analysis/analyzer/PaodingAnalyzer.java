/*
 * Stand-in for the Paoding Chinese analyzer (net.paoding.analysis), which no registry serves: only
 * the no-argument constructor this project calls, handing on to lucene-smartcn's
 * SmartChineseAnalyzer. Lucene 3.x requires analyzer classes to be final, so it delegates.
 */
package net.paoding.analysis.analyzer;

import java.io.IOException;
import java.io.Reader;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.analysis.cn.smart.SmartChineseAnalyzer;
import org.apache.lucene.util.Version;

/**
 * Chinese analyzer: word segmentation of Chinese text, lower-cased and stemmed Latin words.
 */
public final class PaodingAnalyzer extends Analyzer {

    private final Analyzer delegate = new SmartChineseAnalyzer(Version.LUCENE_34);

    public PaodingAnalyzer() {
    }

    @Override
    public TokenStream tokenStream(String fieldName, Reader reader) {
        return delegate.tokenStream(fieldName, reader);
    }

    @Override
    public TokenStream reusableTokenStream(String fieldName, Reader reader) throws IOException {
        return delegate.reusableTokenStream(fieldName, reader);
    }
}
