/*
 * Turns a flat JSON ad body into a list of typed native assets plus an optional click link.
 * fromJson checks seven keys in a fixed order and adds one Asset per key present, so the list
 * order follows that order rather than the JSON's. Each asset fills only one of its title, text or
 * image holders and leaves the rest null.
 */
package app.ad.bid;

import java.util.ArrayList;

import org.json.JSONObject;

public class NativeResponse {

    public static class Asset {
        public static class AssetTitle {
            public String text;
        }
        public static class AssetText {
            public String text;
        }
        public static class AssetImage {
            public String url;
        }

        public int type;
        public AssetImage image;
        public AssetText text;
        public AssetTitle title;
    }

    public static class Link {
        public String url;
        public String clickUrl;
    }

    /**
     * After fromJson this is never null; a body with none of the keys gives an empty list and a
     * null link.
     */
    public ArrayList<Asset> assets;
    public Link link;

    public static NativeResponse fromJson(JSONObject body) {
        NativeResponse out = new NativeResponse();
        out.assets = new ArrayList<>();

        // has() only tests presence, so each branch runs whenever the key exists, and optString
        // turns non-string values into text.
        if (body.has("title")) {
            Asset asset = new Asset();
            Asset.AssetTitle t = new Asset.AssetTitle();
            asset.title = t;
            asset.title.text = body.optString("title");
            // Readers tell asset kinds apart by this numeric type, not by which holder field is
            // set.
            asset.type = 100;
            out.assets.add(asset);
        }

        // Body -> description
        if (body.has("body")) {
            Asset asset = new Asset();
            Asset.AssetText t = new Asset.AssetText();
            asset.text = t;
            asset.text.text = body.optString("body");
            asset.type = 402;
            out.assets.add(asset);
        }

        // Link -> cta URL
        if (body.has("link")) {
            Asset asset = new Asset();
            Asset.AssetText t = new Asset.AssetText();
            asset.text = t;
            asset.text.text = body.optString("link");
            asset.type = 404;
            out.assets.add(asset);

            // The link value is stored twice, as a text asset with type 404 and as link.url;
            // clickUrl is never set here.
            Link link = new Link();
            link.url = body.optString("link");
            out.link = link;
        }

        // CTA -> CTA text
        if (body.has("cta")) {
            Asset asset = new Asset();
            Asset.AssetText t = new Asset.AssetText();
            asset.text = t;
            asset.text.text = body.optString("cta");
            asset.type = 412;
            out.assets.add(asset);
        }

        // Icon -> icon URL
        if (body.has("icon")) {
            Asset asset = new Asset();
            Asset.AssetImage t = new Asset.AssetImage();
            asset.image = t;
            asset.image.url = body.optString("icon");
            asset.type = 201;
            out.assets.add(asset);
        }

        // Image -> image URL
        if (body.has("image")) {
            Asset asset = new Asset();
            Asset.AssetImage t = new Asset.AssetImage();
            asset.image = t;
            asset.image.url = body.optString("image");
            asset.type = 203;
            out.assets.add(asset);
        }

        // Video -> VAST
        if (body.has("video")) {
            // The video value goes into a text holder, not an image one.
            Asset asset = new Asset();
            Asset.AssetText t = new Asset.AssetText();
            asset.text = t;
            asset.text.text = body.optString("video");
            asset.type = 300;
            out.assets.add(asset);
        }
        // Keys outside these seven are ignored.
        return out;
    }



}
