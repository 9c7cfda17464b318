package app.util2;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Fills a Word template: every key of the map (e.g. "$content$") in the template is replaced by
 * its value. The template is a text-format Word document (RTF, as Word saves .doc "rich text",
 * or plain text in UTF-8);
 * in RTF the values are escaped (line breaks as paragraphs, other characters as \\u escapes).
 */
public class DocTemplateFiller {

    public static void fillTemplate(InputStream template, String outPath, Map<String, String> values) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = template.read(buf)) > 0) {
            buffer.write(buf, 0, n);
        }
        byte[] bytes = buffer.toByteArray();
        // RTF is 7-bit text: read and written byte for byte; another text template as UTF-8
        boolean rtf = new String(bytes, 0, Math.min(5, bytes.length), StandardCharsets.ISO_8859_1).equals("{\\rtf");
        String doc = new String(bytes, rtf ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8);
        for (Map.Entry<String, String> entry : values.entrySet()) {
            String value = entry.getValue() == null ? "" : entry.getValue();
            doc = doc.replace(entry.getKey(), rtf ? toRtf(value) : value);
        }
        try (OutputStream out = new FileOutputStream(outPath)) {
            out.write(doc.getBytes(rtf ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8));
        }
    }

    private static String toRtf(String text) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\n') {
                sb.append("\\par ");
            } else if (c == '\\' || c == '{' || c == '}') {
                sb.append('\\').append(c);
            } else if (c < 0x80) {
                sb.append(c);
            } else {
                // RTF \\u takes a signed 16-bit number, followed by a fallback character
                sb.append("\\u").append((int) (short) c).append('?');
            }
        }
        return sb.toString();
    }
}
