// Stand-in for SenseTime's BankCard (com.sensetime.bankcard), which no registry serves: the bank card a
// scan reads, returned as the Parcelable extra "com.sensetime.card.scanResult" (with the card image as the
// byte[] extra "com.sensetime.card.rectifiedImage"). The constructor lets a run or a test give a result as
// the scanner would.
package com.sensetime.bankcard;

import android.os.Parcel;
import android.os.Parcelable;

public class BankCard implements Parcelable {
	private final String bankName, number;

	public BankCard(String bankName, String number) {
		this.bankName = bankName;
		this.number = number;
	}

	public String getBankName() {
		return bankName;
	}

	public String getNumber() {
		return number;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(bankName);
		out.writeString(number);
	}

	public static final Creator<BankCard> CREATOR = new Creator<BankCard>() {
		@Override
		public BankCard createFromParcel(Parcel in) {
			return new BankCard(in.readString(), in.readString());
		}

		@Override
		public BankCard[] newArray(int size) {
			return new BankCard[size];
		}
	};
}
