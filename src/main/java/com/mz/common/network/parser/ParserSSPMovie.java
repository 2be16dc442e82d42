/*
 * Reads a VAST-style video ad XML response into a DataNTMovie through SAX callbacks. Each element
 * attribute and each leaf element's text is sent as a ParsingData triple. The triple holds the
 * element name, the attribute name (empty for text), and the value. Triples go to sendXMLInfo,
 * which drops empty values and hands the rest to requestParser, which maps them onto one shared
 * DataMovieAD. At endDocument that ad, if one was created, is added to the DataNTMovie returned by
 * getResult.
 */
package com.mz.common.network.parser;

import android.content.Context;

import com.mz.common.MzLog;
import com.mz.common.network.data.DataMovieAD;
import com.mz.common.network.data.DataNTMovie;
import com.mz.common.network.data.DataTracking;

import java.io.InputStream;
import java.util.Calendar;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ParserSSPMovie extends ParserNTCommonXml
{
	/**
	 * Created once and cleared on each doParser call, so getResult returns the same object every
	 * time.
	 */
	private DataNTMovie  sspData;
	/**
	 * There is at most one ad per parse. A second Ad element reuses this object, so its values
	 * overwrite the first ad's.
	 */
	private DataMovieAD  adData;
	/**
	 * The Tracking entry being built. Its event attribute creates it, its offset attribute fills
	 * it in, and its text completes it and adds it to adData.
	 */
	private DataTracking tracking;
	private DataTracking breakway;
	/**
	 * Name of the element opened most recently. endElement compares against it to tell a leaf from
	 * a parent.
	 */
	private String       startElement = "";
	private String       endElement   = "";
	/**
	 * Holds the text of the current element. It is replaced at every startElement, so text from
	 * earlier elements does not carry over.
	 */
	private StringBuffer sBuffer      = new StringBuffer();
	private long startTime = 0;
	
	/**
	 * main is the element name, or startDocument or endDocument. sub is an attribute name, or
	 * empty for element text. value may be null when an attribute is absent.
	 */
	public class ParsingData
	{
		public String main;
		public String sub;
		public String value;

		public ParsingData(String main, String sub, String value)
		{
			this.main = main;
			this.sub = sub;
			this.value = value;
		}

	}

	private DefaultHandler saxHandler = new DefaultHandler()
		{
		
		@Override
		public void characters(char[] ch, int start, int length) throws SAXException
		{
			// Text can come in several pieces, so it is appended here and only read once the
			// element closes.
			sBuffer.append(getString(ch, start, length));
		}

		@Override
		public void endDocument() throws SAXException
		{
			ParsingData mData = new ParsingData("endDocument", "", "");
			sendXMLInfo(mData);
		}

		@Override
		public void endElement(String uri, String localName, String name)
				throws SAXException
		{
			endElement = name;
			// Text is sent only when the closing name matches the last opened element. For
			// example, in <Linear><Duration>00:00:15</Duration></Linear> the close of Duration
			// sends ("Duration","","00:00:15"). The close of Linear sends nothing, because
			// startElement is still "Duration".
			if (startElement.equals(endElement) && sBuffer != null)
			{
				if (sBuffer.toString().trim().getBytes().length > 0)
				{
					if (!"\n".equals(sBuffer.toString().trim()))
					{
						ParsingData mData = new ParsingData(startElement, "",
								sBuffer.toString().trim());
						sendXMLInfo(mData);
					}

				}
			}
		}

		@Override
		public void startDocument() throws SAXException
		{
			startTime = Calendar.getInstance().getTimeInMillis(); // 시작시간
			ParsingData mData = new ParsingData("startDocument", "", "");
			sendXMLInfo(mData);
		}

		@Override
		public void startElement(String uri, String localName, String name,
				Attributes attributes) throws SAXException
		{
			// A new buffer per element keeps a parent's whitespace and earlier siblings' text out
			// of this element's value.
			sBuffer = new StringBuffer();
			startElement = name;

			// Each attribute below goes out as its own triple in a fixed order. For Tracking,
			// event is sent before offset, which requestParser depends on to create the
			// DataTracking first.
			if ("VAST".equals(startElement))
			{
				String version = attributes.getValue("version");
				ParsingData mData = new ParsingData(startElement, "version",
						version);
				sendXMLInfo(mData);
			} else if ("Ad".equals(startElement))
			{
				// id is optional, so the Ad element itself creates adData.
				createDataMovieAD();
				String id = attributes.getValue("id");
				ParsingData mData = new ParsingData(startElement, "id", id);
				sendXMLInfo(mData);

				String sequence = attributes.getValue("sequence");
				ParsingData mData1 = new ParsingData(startElement, "sequence",
						sequence);
				sendXMLInfo(mData1);
			} else if ("adsystem".equals(startElement))
			{
				String version = attributes.getValue("version");
				ParsingData mData = new ParsingData(startElement, "version",
						version);
				sendXMLInfo(mData);
			} else if ("Creative".equals(startElement))
			{
				String id = attributes.getValue("id");
				ParsingData mData = new ParsingData(startElement, "id", id);
				sendXMLInfo(mData);

				String sequence = attributes.getValue("sequence");
				ParsingData mData1 = new ParsingData(startElement, "sequence",
						sequence);
				sendXMLInfo(mData1);
			} else if ("Linear".equals(startElement))
			{
				String skipoffset = attributes.getValue("skipoffset");
				ParsingData mData = new ParsingData(startElement, "skipoffset",
						skipoffset);
				sendXMLInfo(mData);
			} else if ("Tracking".equals(startElement))
			{
				String event = attributes.getValue("event");
				ParsingData mData = new ParsingData(startElement, "event",
						event);
				sendXMLInfo(mData);

				String offset = attributes.getValue("offset");
				ParsingData mData1 = new ParsingData(startElement, "offset",
						offset);
				sendXMLInfo(mData1);
			} else if ("MediaFile".equals(startElement))
			{
				String delivery = attributes.getValue("delivery");
				ParsingData mData = new ParsingData(startElement, "delivery",
						delivery);
				sendXMLInfo(mData);

				String type = attributes.getValue("type");
				ParsingData mData1 = new ParsingData(startElement, "type", type);
				sendXMLInfo(mData1);

				String width = attributes.getValue("width");
				ParsingData mData2 = new ParsingData(startElement, "width",
						width);
				sendXMLInfo(mData2);

				String height = attributes.getValue("height");
				ParsingData mData3 = new ParsingData(startElement, "height",
						height);
				sendXMLInfo(mData3);

				String bitrate = attributes.getValue("bitrate");
				ParsingData mData4 = new ParsingData(startElement, "bitrate",
						bitrate);
				sendXMLInfo(mData4);
			}
		}
		};

	/**
	 * Only an Ad element or an Error creates adData; the other branches expect it to exist already.
	 */
	private void createDataMovieAD()
	{
		if (adData == null)
		{
			adData = new DataMovieAD();
		}
	}

	/**
	 * Dispatches on element name, then on attribute name. Apart from the Ad and Error branches,
	 * which create it, every branch that writes to adData expects it to exist already. Any name
	 * not matched here is ignored.
	 */
	private void requestParser(ParsingData data)
	{
		String value = data.value;
		if ("VAST".equals(data.main))
		{ // VAST
			if ("version".equals(data.sub))
			{ // VAST version
				sspData.setVersion(value);
			}
		} else if ("Ad".equals(data.main))
		{
			if ("id".equals(data.sub))
			{

				createDataMovieAD();

				adData.setId(value);
			} else if ("sequence".equals(data.sub))
			{

				adData.setSequence(value);
			}
		} else if ("adsystem".equals(data.main))
		{
			if (data.sub != null && !"".equals(data.sub))
			{
				if ("version".equals(data.sub))
				{
					adData.setAdsystem_version(value);
				}
			}
		} else if ("AdTitle".equals(data.main))
		{
			if (data.sub == null || "".equals(data.sub))
			{
				adData.setAdtitle(value);
			}
		} else if ("requestID".equals(data.main))
		{
			if (data.sub == null || "".equals(data.sub))
			{
				adData.setRequestid(value);
			}
		} else if ("Error".equals(data.main))
		{
			if (data.sub == null || "".equals(data.sub))
			{
				createDataMovieAD();
				adData.setError(value);
			}
		} else if ("Impression".equals(data.main))
		{
			if (data.sub == null || "".equals(data.sub))
			{
				adData.getImpression().add(value);
			}
		} else if ("Creative".equals(data.main))
		{
			if ("id".equals(data.sub))
			{
				adData.setCreative_id(value);
			} else if ("sequence".equals(data.sub))
			{
				adData.setCreative_sequence(value);
			}
		} else if ("Linear".equals(data.main))
		{
			if ("skipoffset".equals(data.sub))
			{
				adData.setSkipoffset(value);
			}
		} else if ("Duration".equals(data.main))
		{
			if (data.sub == null || "".equals(data.sub))
			{
				adData.setDuration(value);
			}
		} else if ("Tracking".equals(data.main))
		{
			if ("event".equals(data.sub))
			{
				// A new DataTracking starts for each Tracking element. Check is true for every
				// event except "skip", compared ignoring case. For example, event "start" gives
				// check true and event "SKIP" gives check false.
				tracking = new DataTracking();
				
				if (!"skip".equalsIgnoreCase(value)) {
					tracking.setCheck(true);
				}
				else {
					tracking.setCheck(false);
				}
				tracking.setSend(false);
				tracking.setEvent(value);
				MzLog.d("trackingSize : " + adData.trackingSize());
			} else if ("offset".equals(data.sub))
			{
				tracking.setOffset(value);
			} else if (data.sub == null || "".equals(data.sub))
			{
				// The element text arrives after both attributes, so this is where the finished
				// tracking entry gets its URL and is added to the ad.
				tracking.setEvent_traking(value);
				adData.addTrack(tracking);
			}
		}

		else if ("Breakaway".equals(data.main))
		{
			if (data.sub == null || "".equals(data.sub))
			{
				// Breakaway entries are added complete in one step, with check and send both
				// false.
				breakway = new DataTracking();
				breakway.setEvent_traking(value);
				breakway.setCheck(false);
				breakway.setSend(false);
				adData.getBreakaway().add(breakway);
			}
		} else if ("ClickThrough".equals(data.main))
		{
			if (data.sub == null || "".equals(data.sub))
			{
				adData.setClickthrough(value);
			}
		} else if ("LinearType".equals(data.main))
		{
			if (data.sub == null || "".equals(data.sub))
			{
				adData.setLinearType(value);
			}
		} else if ("ClickTracking".equals(data.main))
		{
			if (data.sub == null || "".equals(data.sub))
			{
				adData.getClicktracking().add(value);
			}
		} else if ("Offset".equals(data.main))
		{
			if (data.sub == null || "".equals(data.sub))
			{
				adData.setOffset(value);
			}
		} else if ("MediaFile".equals(data.main))
		{
			if ("delivery".equals(data.sub))
			{
				adData.setDelivery(value);
			} else if ("type".equals(data.sub))
			{
				adData.setType(value);
			} else if ("width".equals(data.sub))
			{
				adData.setWidth(value);
			} else if ("height".equals(data.sub))
			{
				adData.setHeight(value);
			} else if ("bitrate".equals(data.sub))
			{
				adData.setBitrate(value);
			} else if (data.sub == null || "".equals(data.sub))
			{
				// A MediaFile with empty sub is the element's text, stored as the media source.
				// Its attributes were set earlier from startElement.
				adData.setMediafile_src(value);
			}
		}
	}

	/**
	 * xml parsing
	 * 
	 * @param source
	 *            xml data
	 */
	@Override
	public boolean doParser(Context context, InputStream source) throws Exception
	{
		// Besides clearing the result, all per-parse state is reset so that an ad or tracking
		// entry from an earlier response cannot leak into this one.
		if (sspData == null)
		{
			sspData = new DataNTMovie();
		} else
		{
			sspData.clear();
		}
		adData = null;
		tracking = null;
		breakway = null;

		return create(source, saxHandler);
	}

	/**
	 * The startDocument and endDocument triples have empty values, so they skip requestParser and
	 * are handled only by the branches below. The same filter drops attributes that are absent or
	 * empty.
	 */
	public void sendXMLInfo(ParsingData data)
	{
		String value = data.value;
		if (value != null && !"".equals(value))
		{
			if ("".equals(data.sub))
			{
				MzLog.d("☆main : " + data.main);
			} else
			{
				MzLog.d("☆main : " + data.main + " /   sub : " + data.sub);
			}
			MzLog.d("Value : " + data.value);
			requestParser(data);
		}
		MzLog.d("\n");

		if ("startDocument".equals(data.main))
		{
			MzLog.d("\n");
			MzLog.d("\n");
			MzLog.d("\n");
			MzLog.d("\n");
			MzLog.d("☆☆☆☆☆☆☆☆☆☆☆☆☆Parsing start☆☆☆☆☆☆☆☆☆☆☆☆☆");
			MzLog.d("\n");
			MzLog.d("\n");
			MzLog.d("\n");
			MzLog.d("\n");
		} else if ("endDocument".equals(data.main))
		{
			// The text buffer is reset once the document ends, so nothing from this parse carries
			// over.
			sBuffer = new StringBuffer();

			MzLog.d("\n");
			MzLog.d("\n");
			MzLog.d("\n");
			MzLog.d("\n");
			MzLog.d("☆☆☆☆☆☆☆☆☆☆☆☆☆Parsing end☆☆☆☆☆☆☆☆☆☆☆☆☆");
			MzLog.d("\n");
			MzLog.d("\n");
			MzLog.d("\n");
			MzLog.d("\n");
			// The time is measured from the startTime recorded in startDocument. For example, a
			// start at 1000 ms and an end at 1250 ms logs GAP: 250.
			MzLog.d("☆endDocument☆ GAP: "+(Calendar.getInstance().getTimeInMillis() - startTime));
			MzLog.d("\n");
			MzLog.d("\n");
			MzLog.d("\n");
			startTime = 0; // 시작시간
			MzLog.d("\n");
			MzLog.d("\n");
			MzLog.d("\n");
			MzLog.d("\n");

			// data setting
			if (adData != null)
			{
				if (adData.trackingSize() > 0)
				{
					for (int i = 0; i < adData.trackingSize(); i++)
					{
						MzLog.d(adData.getTrack(i).toString() + "\n");
					}
				}
			}
			// The ad is attached only here, at document end. If no Ad or Error element appeared,
			// adData stays null and the result has no ad entry.
			if (adData != null) sspData.addAdList(adData);
			MzLog.d(sspData.toString());
			
		}
	}

	@Override
	public DataNTMovie getResult()
	{
		return sspData;
	}
}
