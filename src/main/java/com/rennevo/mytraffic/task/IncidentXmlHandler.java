/*
 * SAX callbacks that build Incident objects from the feed's element text. startElement clears the
 * text buffer; on an incidents element it also replaces the static list and starts a fresh
 * Incident. characters appends text while inside an element. endElement copies the buffered text
 * into the matching Incident field, and on an incident element it appends the finished Incident to
 * the list. IncidentTask reads that static list after parsing.
 */
package com.rennevo.mytraffic.task;

import com.rennevo.mytraffic.model.Incident;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class IncidentXmlHandler extends DefaultHandler {
	
	/**
	 * Static, so it outlives the handler; each incidents element swaps in a new list, leaving
	 * callers with the latest parse only.
	 */
	public static List<Incident> incidentList = new ArrayList<Incident>();
	private Incident incident;
	/**
	 * True from a start tag until the next end tag, so text after a closing tag, such as line
	 * breaks between elements, is not buffered.
	 */
	Boolean currentElement = false;
	String currentValue = null;
	
	public static List<Incident> getIncidentList() {
		return incidentList;
	}
	
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		currentElement = true;
		// an empty element must not keep the previous element's text
		currentValue = null;
		
		if(localName.equals("incidents")) {
			incidentList = new ArrayList<Incident>();
			incident = new Incident();
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		
		currentElement = false;
		
		if(localName.equalsIgnoreCase("incident_desc"))
			incident.setIncidentDesc(currentValue);
		else if(localName.equalsIgnoreCase("incident_type"))
			incident.setIncidentType(currentValue);
		else if(localName.equalsIgnoreCase("source"))
			incident.setSource(currentValue);
		else if(localName.equalsIgnoreCase("publish_time"))
			incident.setPublishTime(currentValue);
		else if(localName.equalsIgnoreCase("contributor"))
			incident.setContributor(currentValue);
		else if(localName.equalsIgnoreCase("id"))
			incident.setId(Integer.parseInt(currentValue));
		else if(localName.equalsIgnoreCase("lng")) {
			// A null buffer means the element had no text; the coordinate then defaults to 0.0
			// instead of failing to parse.
			if(currentValue == null)
				incident.setLng(0.0);
			else
				incident.setLng(Double.parseDouble(currentValue));
		}
		else if(localName.equalsIgnoreCase("km")) {
			if(currentValue == null)
				incident.setKm(0);
			else
				incident.setKm(Integer.parseInt(currentValue));
		}
		else if(localName.equalsIgnoreCase("lat")) {
			if(currentValue == null)
				incident.setLat(0.0);
			else
				incident.setLat(Double.parseDouble(currentValue));
		}
		else if(localName.equalsIgnoreCase("help_count")) {
			if(currentValue == null)
				incident.setHelpCount(0);
			else
				incident.setHelpCount(Integer.parseInt(currentValue));
		}
		else if(localName.equalsIgnoreCase("nothelp_count")) {
			if(currentValue == null)
				incident.setNotHelpCount(0);
			else
				incident.setNotHelpCount(Integer.parseInt(currentValue));
		}
		else if(localName.equalsIgnoreCase("comment_count")) {
			if(currentValue == null)
				incident.setCommentCount(0);
			else
				incident.setCommentCount(Integer.parseInt(currentValue));
		}
		else if(localName.equalsIgnoreCase("cam_group")) {
			incident.setCamGroup(currentValue);
		}
		else if(localName.equalsIgnoreCase("incident")) {
			// The finished incident is stored and a new one started, so the next incident's fields
			// do not overwrite it.
			incidentList.add(incident);
			incident = new Incident();
		}
	}
	
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		
		if(currentElement) {
			String chunk = new String(ch, start, length);
			// The parser may split one text node across several calls, so chunks are joined:
			// "101." then "5" gives "101.5".
			currentValue = currentValue == null ? chunk : currentValue + chunk;
		}
	}
}
