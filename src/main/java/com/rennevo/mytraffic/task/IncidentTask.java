/*
 * Fetches an incident XML feed off the UI thread and turns it into incidents on the traffic map.
 * onPreExecute shows a progress dialog, then doInBackground runs loadIncidents. loadIncidents
 * downloads the feed and SAX-parses it into IncidentXmlHandler's static list, returning either
 * "OK" or a user-facing message that ends in a numeric code. onPostExecute dismisses the dialog
 * and either passes that static list to TrafficMapsActivity or shows the message as a toast.
 */
package com.rennevo.mytraffic.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.rennevo.mytraffic.TrafficMapsActivity;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class IncidentTask extends AsyncTask<Object, Void, Object> {
	
	private ProgressDialog mDialog;
	private Activity context;
	private HttpURLConnection urlConnection;
	private String dataURL = "http://incident-host.example/incident_cam_svc.php";
	private String uuid;
	
	public IncidentTask(Activity context) {
		this.context = context;
		this.mDialog = new ProgressDialog(context);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		this.mDialog.setTitle("Updating traffic data");
		this.mDialog.setMessage("Please wait...");
		this.mDialog.show();
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		return loadIncidents();
	}

	@Override
	protected void onPostExecute(Object result) {
		
		if(result instanceof String) {
			if(result.equals("OK")) {
				this.mDialog.dismiss();
				((TrafficMapsActivity) context).loadIncident(IncidentXmlHandler.getIncidentList());
				if(IncidentXmlHandler.getIncidentList().size() == 0)
					Toast.makeText(context, "No traffic updates at the moment.", Toast.LENGTH_LONG).show();
			} else {
				this.mDialog.dismiss();
				Toast.makeText(context, result.toString(), Toast.LENGTH_LONG).show();
			}
		}
	}
	
	private String loadIncidents() {
		
		try {
			StringBuilder builder = new StringBuilder();
			SAXParserFactory parserFactory = SAXParserFactory.newInstance();
			// Namespace awareness makes the reader fill in localName, which the handler compares
			// against element names; without it localName may be empty.
			parserFactory.setNamespaceAware(true);
			SAXParser parser = parserFactory.newSAXParser();
			XMLReader xr = parser.getXMLReader();
			// don't resolve external entities from the downloaded feed
			try {
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException e) {
				// parser does not support these features
			}
			IncidentXmlHandler handler = new IncidentXmlHandler();
			xr.setContentHandler(handler);
		
			URL url = new URL(dataURL);

			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setDoInput(true);
			// Both timeouts are 20 seconds; a timeout surfaces as an IOException and yields code
			// 230.
			urlConnection.setConnectTimeout(20 * 1000);
			urlConnection.setReadTimeout(20000);
			
			// getResponseCode sends the request; any status other than 200 gives code 250 without
			// reading the body.
			if(urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// Returns only after the whole stream is parsed, so the handler's list is complete
				// by the time "OK" is returned.
				xr.parse(new InputSource(urlConnection.getInputStream()));
				return "OK";
			} else {
				return "Traffic service is busy or unreachable. Please try again later (250)";
			}

		} catch (UnsupportedEncodingException e) {
			return "Traffic service is busy or unreachable. Please try again later (200)";
		} catch (SAXException e) {
			e.printStackTrace();
			return "Traffic service is busy or unreachable. Please try again later (210)";
		} catch (ParserConfigurationException e) {
		} catch (IOException e) {
			e.printStackTrace();
			return "Traffic service is busy or unreachable. Please try again later (230)";
		} catch (Exception e) {
			// Runtime errors thrown from the handler also land here, such as a
			// NumberFormatException from a non-numeric id, giving code 240.
			e.printStackTrace();
			return "Traffic service is busy or unreachable. Please try again later (240)";
		} finally {
			// Runs after every return above, closing the connection whether parsing succeeded or
			// failed.
			urlConnection.disconnect();
		}
		
		// Reached only after a ParserConfigurationException, since every other path returns
		// earlier.
		return "Traffic service is busy or unreachable. Please try again later (220)";
	}

}
