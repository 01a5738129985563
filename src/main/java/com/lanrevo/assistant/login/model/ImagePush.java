package com.lanrevo.assistant.login.model;

import com.lanrevo.assistant.model.Model;

/**
 * 上传图片返回: the id is sent back to the server with the record, the path shows the picture.
 */
public class ImagePush extends Model {
	private Image image;

	public Image getImage() {
		return image;
	}

	public static class Image {
		private String id;
		private String path;

		public String getId() {
			return id;
		}

		public String getPath() {
			return path;
		}
	}
}
