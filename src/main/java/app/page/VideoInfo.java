/*
 * Plain mutable holder for one video's display fields, with no validation or derived values.
 */
package app.page;

public class VideoInfo {

	/**
	 * status and count are ints that default to 0, while price is kept as a String and so defaults
	 * to null until set.
	 */
	private int status;
	private String name;
	private int count;
    private String cover;
    private String url;
    private String desc;
    private String title;
    private String address;

	/**
	 * Kept as text, so any numeric formatting or parsing of the price happens outside this class.
	 */
	private String price;
	public String getTitle() {
		return title;
	}
	public String getCover() {
		return cover;
	}
	public String getDesc() {
		return desc;
	}
	public String getAddress() {
		return address;
	}

	public int getStatus() {
		return status;
	}
	public String getUrl() {
		return url;
	}
	public String getPrice() {
		return price;
	}
	public int getCount() {
		return count;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
	public void setAddress(String address) {
		this.address = address;
	}

	public void setStatus(int status) {
		this.status = status;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setCount(int count) {
		this.count = count;
	}
}
