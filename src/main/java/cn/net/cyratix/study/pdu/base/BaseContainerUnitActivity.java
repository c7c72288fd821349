/*
 * Activity base that reads the BaseUnit parcelled under the extra key "unit" on creation and
 * registers itself with AtyManager under that unit's containerKey, or under "main" when no unit
 * arrived.
 */
package cn.net.cyratix.study.pdu.base;

import android.os.Bundle;

import cn.net.cyratix.study.pdu.utils.AtyManager;

public abstract class BaseContainerUnitActivity extends BaseUnitUi {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            baseUnit = bundle.getParcelable("unit");
        }
        if (baseUnit != null) {
            AtyManager.getInstance().addContainerActivity(this, baseUnit.containerKey);
        } else {
            AtyManager.getInstance().addContainerActivity(this, "main");
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }
}
