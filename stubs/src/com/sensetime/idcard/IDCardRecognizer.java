// Stand-in for SenseTime's IDCardRecognizer (com.sensetime.idcard), which no registry serves: only its
// Mode, the side to scan, given to IDCardActivity as the extra "com.sensetime.idcard.recognizeMode".
package com.sensetime.idcard;

public class IDCardRecognizer {
	public enum Mode {
		FRONT
	}
}
