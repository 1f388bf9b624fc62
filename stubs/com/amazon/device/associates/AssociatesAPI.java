// Stand-in for the Amazon Mobile Associates API (com.amazon.device.associates.AssociatesAPI):
// keeps the configuration and hands out the link service.
package com.amazon.device.associates;

import android.content.Context;

public class AssociatesAPI {

	private static Config sConfig;

	public static class Config {
		final String appKey;
		final Context context;

		public Config(String appKey, Context context) {
			this.appKey = appKey;
			this.context = context;
		}
	}

	public static void initialize(Config config) {
		sConfig = config;
	}

	public static LinkService getLinkService() throws NotInitializedException {
		if (sConfig == null) {
			throw new NotInitializedException("AssociatesAPI.initialize was not called");
		}
		return new LinkService(sConfig.context);
	}
}
