package com.rentatix.rentatix.repository;

import com.rentatix.rentatix2.Behind;
import com.rentatix.server.ContentServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import com.rentatix.rentatix.application.DataManager;

@RunWith(RobolectricTestRunner.class)
public class ScratchProbeTest {
	@Test
	public void probe() throws Exception {
		ContentServer server = Behind.startServer();
		server.getStore().addUser("maker", "secret7", null, false);
		server.getStore().addChannel(null, "Featured", "", "public");
		server.getStore().addChannel("maker", "Maker's", "", "public");
		Behind.preload();
		long end = System.currentTimeMillis() + 3000;
		Behind.await(() -> System.currentTimeMillis() > end);
		DatabaseManager db = Behind.dataManager().getRepository();
		try { System.out.println("FLAGS " + db.channelManager.getChannelsByFlags(ChannelFlags.SUPER)); } catch (Throwable t) { t.printStackTrace(System.out); }
		try { System.out.println("ERRORS " + db.channelStore.getErrors()); } catch (Throwable t) { t.printStackTrace(System.out); }
		server.stop();
	}
}
