package com.renbevio.parttimezone.model;

/**
 * The user's avatar (user / getavatar): data.url is the picture's address, null when there is none.
 */
public class ImageInfo {
	private String code;
	private String msg;
	private Image data;

	public Image getData() {
		return data;
	}

	public static class Image {
		private String url;

		public String getUrl() {
			return url;
		}
	}
}
