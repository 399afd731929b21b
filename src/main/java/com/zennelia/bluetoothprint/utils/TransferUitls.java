/*
 * Decodes a MessagePack print job into a PrintMessageBean, keeping the map keys it knows and
 * skipping the rest.
 */
package com.zennelia.bluetoothprint.utils;

import com.zennelia.bluetoothprint.bean.PrintMessageBean;

import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;
import org.msgpack.value.Value;

import java.io.IOException;

public class TransferUitls {

    /**
     * A print job as the server sends it: a MessagePack map of the job id, the order id and the
     * printer's bytes, under the keys PrintMessageBean names.
     */
    public static PrintMessageBean byte2PrintMessageBean(byte[] payload) throws IOException {
        PrintMessageBean bean = new PrintMessageBean();
        // try-with-resources closes the unpacker even when decoding fails partway.
        try (MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(payload)) {
            // The payload must begin with a map header; otherwise the unpacker throws and no bean
            // is returned.
            int size = unpacker.unpackMapHeader();
            for (int i = 0; i < size; i++) {
                String key = unpacker.unpackString();
                // Every value is read in full, so an unknown key is skipped without losing
                // position in the stream.
                Value value = unpacker.unpackValue();
                if (PrintMessageBean.DATA.equals(key)) {
                    // Print data may arrive as binary or as a string, and both are kept as raw
                    // bytes.
                    bean.setPrintData(value.isBinaryValue() ? value.asBinaryValue().asByteArray()
                            : value.asRawValue().asByteArray());
                } else if (PrintMessageBean.ORDER_ID.equals(key)) {
                    // An id sent as a number keeps its text form; for example, 42 becomes "42".
                    bean.setOrderId(value.isRawValue() ? value.asRawValue().asString() : value.toString());
                } else if (PrintMessageBean.ID.equals(key)) {
                    bean.setId(value.isRawValue() ? value.asRawValue().asString() : value.toString());
                }
            }
        }
        // Keys missing from the map leave the matching fields of the bean at their defaults.
        return bean;
    }
}
