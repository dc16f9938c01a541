// Stand-in for the camera QR/barcode scanner screen (com.wyy.twodimcode.CaptureActivity), a vendored
// module that no registry serves. Written from this app's caller (order/DeliverGoodsActivity); not
// the module's code. There is no camera to scan with: the screen finishes at once with
// RESULT_CANCELED and no data.
package com.wyy.twodimcode;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
