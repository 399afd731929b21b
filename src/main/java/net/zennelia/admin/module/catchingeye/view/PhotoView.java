/*
 * The callbacks for photo identification, in three success/failure pairs. Identification delivers
 * an AliAttribute, the 3D lookup delivers a list of Eye3D, and the batch call delivers a list of
 * strings. Failures carry text.
 */
package net.zennelia.admin.module.catchingeye.view;

import net.zennelia.admin.base.IView;
import net.zennelia.lib.core.bean.Eye3D;
import net.zennelia.lib.core.bean.IdentificationResponse;

import java.util.List;

/**
 * The answers of photo identification: the identified goods, its 3D models and the attributes
 * added for it.
 */
public interface PhotoView extends IView {
    void eyeSuccess(IdentificationResponse.AliAttribute data);

    void eyeFailed(String error);

    void get3DModels(List<Eye3D> eye3DS);

    void get3DModelsFailed(String message);

    void batchSuccess(List<String> data);

    void batchFailed(String error);
}
