/*
 * Keeps one in-memory product list per application context. The constructor loads it from the
 * saved copy in the app's files directory, or from the bundled asset when that file is missing or
 * fails to parse. updateIapInfo parses the new XML first. Only on success does it swap the list
 * and rewrite the saved file, so the next instance loads the newer list. Both loading and updating
 * share parse, which requires an iaps root and collects the four attributes of every iap element.
 */
package wj.utils;

import android.content.Context;
import android.util.Xml;

import com.fenvabex.utils.LogUtils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The IAP product list: {@code <iaps><iap productId="" name="" description="" price=""/></iaps>}.
 * Read from files/iap_info.xml (the last list synced from the server) if present, else from the
 * shipped asset iap_info.xml.
 */
public class XmlUtils {

    /**
     * The same name is used for the saved file and for the asset, so a saved copy shadows the
     * shipped one.
     */
    private static final String FILE_NAME = "iap_info.xml";
    /**
     * Cached instance, rebuilt whenever getInstance sees a different context object.
     */
    private static XmlUtils sInstance;

    private final Context mContext;
    /**
     * Starts empty, so if both the saved file and the asset fail to load, lookups return null
     * instead of throwing.
     */
    private List<IapInfo> mIapInfos = new ArrayList<>();

    private XmlUtils(Context context) {
        mContext = context;
        load();
    }

    public static synchronized XmlUtils getInstance(Context context) {
        // Normalises to the application context so each activity does not get its own instance;
        // falls back to the given context when getApplicationContext returns null.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Compares by reference, so any other context object rebuilds the instance and reloads the
        // list from disk.
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new XmlUtils(app);
        }
        return sInstance;
    }

    /**
     * Returns null for an unknown product id.
     */
    public IapInfo getIapInfoByPID(String pid) {
        // Linear scan, so with duplicate product ids the first entry wins; a null pid matches
        // nothing.
        for (IapInfo info : mIapInfos) {
            if (info.productID != null && info.productID.equals(pid)) {
                return info;
            }
        }
        return null;
    }

    /**
     * Replaces the list with the given XML and saves it for later loads. Bad XML keeps the list.
     */
    public boolean updateIapInfo(String xml) {
        List<IapInfo> infos;
        // Parses into a local list first, so a parse exception leaves both the current list and
        // the saved file untouched.
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            infos = parse(parser);
        } catch (XmlPullParserException | IOException e) {
            LogUtils.E("iap info xml error: " + e.getMessage());
            return false;
        }
        // The list is swapped before saving, and a failed write still returns true, so memory can
        // be newer than the file until the next successful update.
        mIapInfos = infos;
        OutputStream out = null;
        try {
            // FileOutputStream truncates the old file; the raw XML text is written, so load later
            // re-parses exactly what was received.
            out = new FileOutputStream(new File(mContext.getFilesDir(), FILE_NAME));
            out.write(xml.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            LogUtils.E("save iap info failed: " + e.getMessage());
        } finally {
            closeQuietly(out);
        }
        LogUtils.D("iap info updated, " + infos.size() + " products.");
        return true;
    }

    private void load() {
        File file = new File(mContext.getFilesDir(), FILE_NAME);
        if (file.exists()) {
            try {
                // Returns on success, so the asset is read only when the saved file is missing or
                // unparseable.
                mIapInfos = read(new FileInputStream(file));
                return;
            } catch (XmlPullParserException | IOException e) {
                LogUtils.E("read saved iap info failed: " + e.getMessage());
            }
        }
        try {
            // If the asset also fails, mIapInfos keeps its earlier value, the initial empty list
            // on a fresh instance.
            mIapInfos = read(mContext.getAssets().open(FILE_NAME));
        } catch (XmlPullParserException | IOException e) {
            LogUtils.E("read iap info asset failed: " + e.getMessage());
        }
    }

    private static List<IapInfo> read(InputStream in) throws XmlPullParserException, IOException {
        try {
            XmlPullParser parser = Xml.newPullParser();
            // read closes the stream in finally, so callers pass freshly opened streams and never
            // close them.
            parser.setInput(in, "UTF-8");
            return parse(parser);
        } finally {
            closeQuietly(in);
        }
    }

    private static List<IapInfo> parse(XmlPullParser parser) throws XmlPullParserException, IOException {
        List<IapInfo> infos = new ArrayList<>();
        // The first start tag must be iaps; any later start tag other than iap is skipped, at any
        // depth.
        boolean rootSeen = false;
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                if (!rootSeen) {
                    if (!"iaps".equals(parser.getName())) {
                        throw new XmlPullParserException("root is not <iaps>: " + parser.getName());
                    }
                    rootSeen = true;
                } else if ("iap".equals(parser.getName())) {
                    IapInfo info = new IapInfo();
                    // Missing attributes come back null; an iap without productId is kept but can
                    // never be found by getIapInfoByPID.
                    info.productID = parser.getAttributeValue(null, "productId");
                    info.productName = parser.getAttributeValue(null, "name");
                    info.productDescription = parser.getAttributeValue(null, "description");
                    info.productPrice = parser.getAttributeValue(null, "price");
                    infos.add(info);
                }
            }
            event = parser.next();
        }
        // A document with no start tag becomes an error here, so updateIapInfo rejects it and load
        // falls back to the asset.
        if (!rootSeen) {
            throw new XmlPullParserException("no <iaps> element");
        }
        return infos;
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
                // nothing to do
            }
        }
    }

    /**
     * Fields are set only by parse; other code can read them through the getters but cannot change
     * them.
     */
    public static class IapInfo {
        private String productID;
        private String productName;
        private String productDescription;
        private String productPrice;

        public String getProductID() {
            return productID;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductDescription() {
            return productDescription;
        }

        /**
         * The price as written in the list, e.g. "6.00".
         */
        public String getProductPrice() {
            return productPrice;
        }
    }
}
