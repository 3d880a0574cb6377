package calravio.talvavan.com.lib.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One block of materials of a list location, as the server sends it (Gson).
 */
public class CalraVioEntity {

    /**
     * Gson leaves this empty list when the "material" key is absent; an explicit null replaces it.
     */
    private List<MaterialBean> material = new ArrayList<>();

    public List<MaterialBean> getMaterial() {
        return material;
    }

    public static class MaterialBean {
        private String title;
        /**
         * Field names are the JSON keys themselves, so Gson maps them without annotations.
         */
        private String img_url;
        private String extend_info;
        /** Where a tap on the material leads. */
        private String url;

        public String getTitle() {
            return title;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getExtend_info() {
            return extend_info;
        }

        public String getUrl() {
            return url;
        }
    }
}
