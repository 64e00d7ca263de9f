// Stand-in for the AR engine's player activity (camera, AR renderer and scene scripts), which
// can't be had here. It is a plain Activity, so that HimejiActivity runs on it; it shows nothing.
package com.qualcomm.QCARUnityPlayer;

import android.app.Activity;

public class QCARPlayerNativeActivity extends Activity {
}
