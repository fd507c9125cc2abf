/*
 * Loads province, city and district lists from three XML asset files with dom4j, and filters
 * cities by province id and districts by city id. Each load method returns its static list when
 * that list already has entries. Otherwise it parses the asset into a new list, and a missing or
 * malformed file yields an empty list. The three entity classes expose their name as the label.
 */
package app.util3;

import android.content.Context;

import app.timewheel.ArrayWheelAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 通过xml格式的文件加载省市县地址数据并做查询操作.
 */
public class RegionRepository {
    /**
     * Static lists that each load method checks, under that list's lock, before parsing.
     */
    private static List<Province> provinces = new ArrayList<>();
    private static List<City> cities = new ArrayList<>();
    private static List<District> districts = new ArrayList<>();

    /**
     * Scans every loaded city and keeps those whose PID matches provinceId under AppUtils.isEqual;
     * an id with no match gives an empty list.
     */
    public static List<City> getCitiesByProvince(Context context, String provinceId) {
        List<City> filteredList = new ArrayList<>();
        for (City city : loadCities(context)) {
            if (AppUtils.isEqual(provinceId, city.getParentId())) {
                filteredList.add(city);
            }
        }
        return filteredList;
    }

    /**
     * Same filter for districts, matching their CID attribute against cityId.
     */
    public static List<District> getDistrictsByCity(Context context, String cityId) {
        List<District> filteredList = new ArrayList<>();
        for (District district : loadDistricts(context)) {
            if (AppUtils.isEqual(cityId, district.getParentId())) {
                filteredList.add(district);
            }
        }
        return filteredList;
    }

    public static List<City> loadCities(Context context) {
        // The lock covers only the emptiness check; parsing below runs outside it.
        synchronized (cities) {
            if (cities != null && cities.size() > 0) {
                return cities;
            }
        }

        // Each City element gives PID as parent id, ID as id and its text as name, and the list
        // keeps the file's element order.
        List<City> cities = new ArrayList<>();
        Document document = parseRegionFile(context, RegionFile.City);
        if (document != null) {
            // Only direct children of the root named City are read.
            Iterator citySets = document.getRootElement().elementIterator("City");
            while (citySets.hasNext()) {
                City city = new City();
                Element node = (Element) citySets.next();
                city.setParentId(node.attributeValue("PID"));
                city.setId(node.attributeValue("ID"));
                city.setName(node.getText());
                cities.add(city);
            }
        }
        return cities;
    }

    public static List<District> loadDistricts(Context context) {
        synchronized (districts) {
            if (districts != null && districts.size() > 0) {
                return districts;
            }
        }

        // District elements name their parent with CID, not PID.
        List<District> districts = new ArrayList<>();
        Document districtFile = parseRegionFile(context, RegionFile.District);
        if (districtFile != null) {
            Iterator districtSets = districtFile.getRootElement().elementIterator("District");
            while (districtSets.hasNext()) {
                District district = new District();
                Element node = (Element) districtSets.next();
                district.setParentId(node.attributeValue("CID"));
                district.setId(node.attributeValue("ID"));
                district.setName(node.getText());
                districts.add(district);
            }
        }
        return districts;
    }

    public static List<Province> loadProvinces(Context context) {
        synchronized (provinces) {
            if (provinces != null && provinces.size() > 0) {
                return provinces;
            }
        }

        // Provinces carry no parent id; only the ID attribute and the element text are read.
        List<Province> provinces = new ArrayList<>();
        Document provinceFile = parseRegionFile(context, RegionFile.Province);
        if (provinceFile != null) {
            Iterator provinceSets = provinceFile.getRootElement().elementIterator("Province");
            while (provinceSets.hasNext()) {
                Province province = new Province();
                Element node = (Element) provinceSets.next();
                province.setId(node.attribute("ID").getValue());
                province.setName(node.getText());
                provinces.add(province);
            }
        }
        return provinces;
    }

    /**
     * Opens the asset named by the enum and parses the whole document with SAXReader. IO or XML
     * errors are printed and give null, and the stream is closed whenever it was opened.
     */
    public static Document parseRegionFile(Context context, RegionFile fileEnum) {
        SAXReader reader = new SAXReader();
        Document result = null;
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(fileEnum.getFileName());
            result = reader.read(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (DocumentException xe) {
            xe.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    private enum RegionFile {
        /**
         * Maps each region level to its XML asset name.
         */
        Province("Provinces.xml"),City("Cities.xml"),District("Districts.xml");

        private String fileName;
        RegionFile(String fileName) {
            this.fileName = fileName;
        }
        public String getFileName() {
            return fileName;
        }
    }

    /**
     * getLabel returns the name, as it does for City and District.
     */
    public static class Province implements ArrayWheelAdapter.Labeled {
        private String id;
        private String name;

        @Override
        public String getLabel() {
            return name;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public static class City implements ArrayWheelAdapter.Labeled {
        private String id;
        private String name;
        private String parentId;

        @Override
        public String getLabel() {
            return name;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getParentId() {
            return parentId;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }
    }

    public static class District implements ArrayWheelAdapter.Labeled {
        private String id;
        private String name;
        private String parentId;

        @Override
        public String getLabel() {
            return name;
        }

        public String getParentId() {
            return parentId;
        }

        public String getName() {
            return name;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
