/*
 * Holds one incident and lets Android carry it in a Bundle. writeToParcel and the Parcel
 * constructor move the thirteen data fields in one fixed order, and CREATOR rebuilds an instance
 * from that stream. The setters fill it, and the map screen later attaches its Context and the
 * Marker drawn for it.
 */
package com.rennevo.mytraffic.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.Marker;

/**
 * One incident of the feed. The context and the map marker are set by the map screen and are
 * not parcelled.
 */
public class Incident implements Parcelable {

	private int id;
	private String incidentType;
	private String incidentDesc;
	private String source;
	private String publishTime;
	private String contributor;
	private String camGroup;
	/**
	 * These stay 0.0 when never set, so an incident without coordinates is placed at 0.0,0.0.
	 */
	private double lat;
	private double lng;
	private int km;
	private int helpCount;
	private int notHelpCount;
	private int commentCount;
	private Context context;
	private Marker marker;

	public Incident() {
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them. A field added or moved in
	 * one method must change the same way in the other, or every later value is read from the
	 * wrong place.
	 */
	protected Incident(Parcel in) {
		id = in.readInt();
		// readString gives back null for a string written as null, so unset strings survive the
		// round trip.
		incidentType = in.readString();
		incidentDesc = in.readString();
		source = in.readString();
		publishTime = in.readString();
		contributor = in.readString();
		camGroup = in.readString();
		lat = in.readDouble();
		lng = in.readDouble();
		km = in.readInt();
		helpCount = in.readInt();
		notHelpCount = in.readInt();
		// context and marker stay null in a rebuilt copy, so that copy is not the object
		// onMarkerClick finds by its marker.
		commentCount = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(incidentType);
		dest.writeString(incidentDesc);
		dest.writeString(source);
		dest.writeString(publishTime);
		dest.writeString(contributor);
		dest.writeString(camGroup);
		dest.writeDouble(lat);
		dest.writeDouble(lng);
		dest.writeInt(km);
		dest.writeInt(helpCount);
		dest.writeInt(notHelpCount);
		dest.writeInt(commentCount);
	}

	@Override
	public int describeContents() {
		// 0 means the parcel holds no file descriptors.
		return 0;
	}

	/**
	 * Parcelable needs a public static field named CREATOR to rebuild instances; newArray sizes
	 * typed arrays of incidents.
	 */
	public static final Creator<Incident> CREATOR = new Creator<Incident>() {
		@Override
		public Incident createFromParcel(Parcel in) {
			return new Incident(in);
		}

		@Override
		public Incident[] newArray(int size) {
			return new Incident[size];
		}
	};

	public void setId(int id) {
		this.id = id;
	}

	public String getIncidentType() {
		return incidentType;
	}

	public void setIncidentType(String incidentType) {
		this.incidentType = incidentType;
	}

	public String getIncidentDesc() {
		return incidentDesc;
	}

	public void setIncidentDesc(String incidentDesc) {
		this.incidentDesc = incidentDesc;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public void setContributor(String contributor) {
		this.contributor = contributor;
	}

	public void setCamGroup(String camGroup) {
		this.camGroup = camGroup;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public void setKm(int km) {
		this.km = km;
	}

	public void setHelpCount(int helpCount) {
		this.helpCount = helpCount;
	}

	public void setNotHelpCount(int notHelpCount) {
		this.notHelpCount = notHelpCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public Marker getMarker() {
		return marker;
	}

	public void setMarker(Marker marker) {
		this.marker = marker;
	}
}
