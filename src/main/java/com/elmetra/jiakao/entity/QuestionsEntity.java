/*
 * One question from the bank. The same type also holds one answered question of a saved exam when
 * the history fields are set. As a Parcelable, writeToParcel and the private Parcel constructor
 * must handle the fields in exactly the same order.
 */
package com.elmetra.jiakao.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** 题目，也用作一次考试的答题记录 */
public class QuestionsEntity implements Parcelable {
	private int MNO;
	/**
	 * Score, Date, ChangeAnswer, RightOrWrong and Random are set only from history rows. FLAG is
	 * text that DbQuestions casts to an integer as a wrong-count.
	 */
	private String TX, TXT, PIC, CHOICE1, CHOICE2, CHOICE3, CHOICE4, ANSWER, FLAG, Analyse, Score, Date, ChangeAnswer, RightOrWrong, Random;

	public QuestionsEntity() {
	}

	/**
	 * Mirrors writeToParcel: MNO first, then fifteen strings in declaration order. A new field
	 * must be added at the same position in both places, or every later field shifts.
	 */
	private QuestionsEntity(Parcel in) {
		MNO = in.readInt();
		TX = in.readString(); TXT = in.readString(); PIC = in.readString();
		CHOICE1 = in.readString(); CHOICE2 = in.readString(); CHOICE3 = in.readString(); CHOICE4 = in.readString();
		ANSWER = in.readString(); FLAG = in.readString(); Analyse = in.readString(); Score = in.readString();
		Date = in.readString(); ChangeAnswer = in.readString(); RightOrWrong = in.readString(); Random = in.readString();
	}

	/**
	 * writeString accepts null, so fields that were never set come back as null after a round
	 * trip.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(MNO);
		for (String s : new String[] { TX, TXT, PIC, CHOICE1, CHOICE2, CHOICE3, CHOICE4, ANSWER, FLAG, Analyse, Score, Date, ChangeAnswer, RightOrWrong, Random }) {
			out.writeString(s);
		}
	}

	/**
	 * No file descriptors are written, so 0.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Parcelable requires this static CREATOR to rebuild single objects and arrays.
	 */
	public static final Parcelable.Creator<QuestionsEntity> CREATOR = new Parcelable.Creator<QuestionsEntity>() {
		public QuestionsEntity createFromParcel(Parcel in) {
			return new QuestionsEntity(in);
		}

		public QuestionsEntity[] newArray(int size) {
			return new QuestionsEntity[size];
		}
	};

	public int getMNO() { return MNO; }
	public void setMNO(int mNO) { MNO = mNO; }
	public String getTX() { return TX; }
	public void setTX(String tX) { TX = tX; }
	public String getTXT() { return TXT; }
	public void setTXT(String tXT) { TXT = tXT; }
	public String getPIC() { return PIC; }
	public void setPIC(String pIC) { PIC = pIC; }
	public String getCHOICE1() { return CHOICE1; }
	public void setCHOICE1(String c) { CHOICE1 = c; }
	public String getCHOICE2() { return CHOICE2; }
	public void setCHOICE2(String c) { CHOICE2 = c; }
	public String getCHOICE3() { return CHOICE3; }
	public void setCHOICE3(String c) { CHOICE3 = c; }
	public String getCHOICE4() { return CHOICE4; }
	public void setCHOICE4(String c) { CHOICE4 = c; }
	public String getANSWER() { return ANSWER; }
	public void setANSWER(String aNSWER) { ANSWER = aNSWER; }
	public String getFLAG() { return FLAG; }
	public void setFLAG(String fLAG) { FLAG = fLAG; }
	public String getAnalyse() { return Analyse; }
	public void setAnalyse(String analyse) { Analyse = analyse; }
	public String getScore() { return Score; }
	public void setScore(String score) { Score = score; }
	public String getDate() { return Date; }
	public void setDate(String date) { Date = date; }
	public String getChangeAnswer() { return ChangeAnswer; }
	public void setChangeAnswer(String changeAnswer) { ChangeAnswer = changeAnswer; }
	public String getRightOrWrong() { return RightOrWrong; }
	public void setRightOrWrong(String rightOrWrong) { RightOrWrong = rightOrWrong; }
	public String getRandom() { return Random; }
	public void setRandom(String random) { Random = random; }
}
