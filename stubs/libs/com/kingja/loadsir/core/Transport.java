// Stand-in for LoadSir (com.kingja.loadsir:loadsir), written for this project: adjusts a state's view (see
// LoadService.setCallBack).
package com.kingja.loadsir.core;

import android.content.Context;
import android.view.View;

public interface Transport {
    void order(Context context, View view);
}
