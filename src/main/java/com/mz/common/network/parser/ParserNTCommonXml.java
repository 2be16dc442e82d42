/*
 * Base class for XML response parsers. Subclasses supply doParser and getResult and pass their own
 * SAX handler to create. create reads the whole stream into a String, logs it, and parses it from
 * memory. Any parse or I/O failure comes back as false rather than as an exception.
 */
package com.mz.common.network.parser;

import android.content.Context;

import com.mz.common.MzLog;

import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

public abstract class ParserNTCommonXml extends ParserNTCommon 
{
	
	protected static final String CDATA = "![CDATA[%s]]";
	
	protected boolean isCDATA = false;
	
	/**
	 * xml parsing
	 * @param source xml data
	 * @param handler SAX handler
	 * @return boolean
	 */
	protected boolean create(InputStream source, DefaultHandler handler)
	{
		try 
		{
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// do not resolve external entities where the parser supports turning them off
			try
			{
				// A factory that rejects either feature throws here, and the empty catch lets
				// parsing go on with the factory defaults.
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			}
			catch (Exception ignored)
			{
			}
			SAXParser parser = factory.newSAXParser();
			// The stream is read to the end before parsing so the full text can be logged, which
			// means the whole response sits in memory at once.
			String xml = ParserNTCommon.convertStreamToString(source);
			MzLog.d("xml : " + xml);
			StringReader inputreader = new StringReader(xml);
			InputSource inputsource = new InputSource(inputreader);
			
			parser.parse(inputsource, handler);
		}
		catch (Exception e) 
		{
			// Any exception ends up here and is reported only as false, whether it is malformed
			// XML, a SAXException thrown by the handler, or a read error. The stack trace is
			// printed only when MzLog.ISLOG is set.
			if(MzLog.ISLOG)
				e.printStackTrace();
			
			return false;
		}
		return true;
	}
	
	/**
	 * SAX may split one text node across several characters callbacks, so callers append these
	 * pieces rather than treat each one as complete.
	 */
	protected String getString(char[] ch, int start, int length)
	{
		return new String(ch, start, length);
	}
	
	@Override
	public abstract boolean doParser(Context context, InputStream source) throws Exception;
	
	@Override
	public abstract Object getResult();

}
