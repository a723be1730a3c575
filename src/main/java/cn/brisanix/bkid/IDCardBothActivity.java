// Stand-in for the app's two-sided ID card scanner screen, a screen of the SenseTime ID card scanner
// (com.sensetime.idcard stand-in): the scanner is a camera device that is not here, so it behaves as
// IDCardActivity does (shows the scan tip, returns no card). Authentication1 names it but starts the
// one-sided scanner.
package cn.brisanix.bkid;

import com.sensetime.idcard.IDCardActivity;

public class IDCardBothActivity extends IDCardActivity {
}
