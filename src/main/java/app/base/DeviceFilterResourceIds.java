package app.base;

/**
 * XML type resource IDs
 */
public final class DeviceFilterResourceIds {

	/**
	 * 2131886081 is skipped, so no offset links these three IDs.
	 */
	public static final int device_filter;
	public static final int usb_camera_device_filter;
	public static final int usb_encoder_device_filter;

	// Assigned here rather than inline, so these are not compile-time constants
	static {
		device_filter = 2131886080;
		usb_camera_device_filter = 2131886082;
		usb_encoder_device_filter = 2131886083;
	}
}
