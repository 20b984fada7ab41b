/*
 * Shows the text lines passed in the launching intent's "detail" string-array extra in the
 * debug_info view of the barrier_detail_main layout, one entry per line; when the extra is absent
 * the view keeps whatever text the layout gives it.
 */
package com.taobao.tao;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.taobao.android.lifecycle.PanguActivity;
import com.taobao.taobaocompat.R;

/**
 * 详情界面
 *
 */
public class BarrierDetailActivity extends PanguActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.barrier_detail_main);

        Intent intent = getIntent();
        String[] detail = intent.getStringArrayExtra("detail");
        if(detail != null){
            StringBuilder builder = new StringBuilder();
            for(int i = 0 ; i < detail.length ; i++){
                // Every entry, including the last, is followed by "\r\n", so the text always ends
                // with a line break; a null entry is appended as the text "null".
                builder.append(detail[i]).append("\r\n");
            }
            TextView tv = (TextView) findViewById(R.id.debug_info);
            tv.setText(builder.toString());
        }
    }
}
