package app.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The traffic packages that the server lists for the user and the device.
 */
public class PackageInfo {

    /** Whether a package is bound to an owner. */
    public enum BindState {
        bind,
        unbind
    }

    /** One line of a package's description. */
    public static class Display implements java.io.Serializable {
        public String title;
        public String content;
    }

    public static class PackageItem implements java.io.Serializable {
        private String owner;
        private BindState bindState = BindState.unbind;
        private String serialId;
        private String packId;
        private String label;
        private List<Display> displays = new ArrayList<Display>();

        public String getOwner() {
            return owner;
        }

        public void setOwner(String owner) {
            this.owner = owner;
        }

        public BindState getBindState() {
            return bindState;
        }

        public void setBindState(BindState bindState) {
            this.bindState = bindState;
        }

        public String getSerialId() {
            return serialId;
        }

        public void setSerialId(String serialId) {
            this.serialId = serialId;
        }

        public String getPackId() {
            return packId;
        }

        public void setPackId(String packId) {
            this.packId = packId;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public List<Display> getDisplays() {
            return displays;
        }

        public void setDisplays(List<Display> displays) {
            this.displays = displays;
        }
    }

    private List<PackageItem> packageList = new ArrayList<PackageItem>();

    public List<PackageItem> getPackageList() {
        return packageList;
    }

    public void setPackageList(List<PackageItem> packageList) {
        this.packageList = packageList;
    }
}
