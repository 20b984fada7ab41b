/* Stand-in for the maker's bundle listing: one entry per bundle. */
package com.taobao.lightapk;

import java.util.List;

public class BundleListing {
    public static class BundleInfo {
        private String pkgName;
        private String version;
        private long size;
        private String md5;
        private String url;
        private List<String> dependencies;

        public String getPkgName() { return pkgName; }
        public void setPkgName(String pkgName) { this.pkgName = pkgName; }
        public void setVersion(String version) { this.version = version; }
        public void setSize(long size) { this.size = size; }
        public void setMd5(String md5) { this.md5 = md5; }
        public void setUrl(String url) { this.url = url; }
        public void setDependencies(List<String> dependencies) { this.dependencies = dependencies; }

        @Override
        public String toString() {
            return pkgName + " " + version + " " + size + " " + md5 + " " + url + " " + dependencies;
        }
    }
}
