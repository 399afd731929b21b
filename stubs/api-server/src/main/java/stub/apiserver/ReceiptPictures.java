package stub.apiserver;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import static stub.apiserver.Store.num;

/**
 * The long picture of a document that order/get_doc_share_url gives with type receipt_png: a PNG
 * kept by the store and served at /files/receipt-ID.png, a header band and one bar a line of the
 * document (drawn without text, so no fonts are needed), its height growing with the lines.
 */
final class ReceiptPictures {

    private ReceiptPictures() {
    }

    /** Draws the document's picture, stores it and returns its address. */
    static String of(ApiServer server, Store store, JsonObject doc) {
        int lines = FinanceRoutes.lines(doc).size();
        BufferedImage img = new BufferedImage(360, 80 + 30 * lines, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(Color.DARK_GRAY);
        g.fillRect(20, 20, 320, 30);
        for (int i = 0; i < lines; i++) {
            g.fillRect(20, 70 + 30 * i, 240, 14);
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        String name = "receipt-" + num(doc, "id") + ".png";
        store.putFile(name, png.toByteArray(), "image/png");
        return server.filesUrl() + name;
    }
}
