// Stand-in for SenseTime's IDCard (com.sensetime.idcard), which no registry serves: the ID card a scan
// reads, returned as the Parcelable extra "com.sensetime.card.scanResult" (with the card image as the
// byte[] extra "com.sensetime.card.rectifiedImage", or "...rectifiedImageFront" for the front of a
// two-sided scan). The constructor lets a run or a test give a result as the scanner would.
package com.sensetime.idcard;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

public class IDCard implements Parcelable {
	public enum Side {
		FRONT, BACK
	}

	private final Side side;
	private final String strName, strID, strAuthority;
	private final Rect imgName;

	/** imgName: where the name is on the card image, or null. */
	public IDCard(Side side, String strName, String strID, String strAuthority, Rect imgName) {
		this.side = side;
		this.strName = strName;
		this.strID = strID;
		this.strAuthority = strAuthority;
		this.imgName = imgName;
	}

	public Side getSide() {
		return side;
	}

	public String getStrName() {
		return strName;
	}

	public String getStrID() {
		return strID;
	}

	public String getStrAuthority() {
		return strAuthority;
	}

	public Rect getImgName() {
		return imgName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(side.name());
		out.writeString(strName);
		out.writeString(strID);
		out.writeString(strAuthority);
		out.writeParcelable(imgName, flags);
	}

	public static final Creator<IDCard> CREATOR = new Creator<IDCard>() {
		@Override
		public IDCard createFromParcel(Parcel in) {
			return new IDCard(Side.valueOf(in.readString()), in.readString(), in.readString(), in.readString(),
					in.<Rect>readParcelable(Rect.class.getClassLoader()));
		}

		@Override
		public IDCard[] newArray(int size) {
			return new IDCard[size];
		}
	};
}
