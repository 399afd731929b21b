/*
 * A source-only IntDef: lint flags any int annotated with it that is not 2 or 3, and nothing of it
 * remains at run time.
 */
package com.solriro.zennelia.pay.moudle;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** The channel of an aggregate payment as the server reports it: 2 Alipay, 3 WeChat. */
@IntDef({PayType.ALIPAY, PayType.WECHAT})
@Retention(RetentionPolicy.SOURCE)
public @interface PayType {
    int ALIPAY = 2;
    int WECHAT = 3;
}
