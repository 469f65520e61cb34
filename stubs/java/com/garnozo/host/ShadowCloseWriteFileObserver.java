package com.garnozo.host;

import static java.nio.file.StandardWatchEventKinds.ENTRY_CREATE;
import static java.nio.file.StandardWatchEventKinds.ENTRY_DELETE;
import static java.nio.file.StandardWatchEventKinds.ENTRY_MODIFY;
import static java.nio.file.StandardWatchEventKinds.OVERFLOW;

import android.os.FileObserver;

import java.io.File;
import java.io.IOException;
import java.nio.file.ClosedWatchServiceException;
import java.nio.file.FileSystems;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Host stand-in (not part of the app): Robolectric's own FileObserver never reports CLOSE_WRITE.
 * This one watches the folders with the JVM's WatchService, reports CREATE, MODIFY and DELETE as
 * they come, and a finished write (a created or modified file left unchanged for 300 ms) as
 * CLOSE_WRITE, as a device does once the writer closes the file. Folders that cannot be watched
 * are skipped, as on a device.
 */
@Implements(FileObserver.class)
public class ShadowCloseWriteFileObserver {
	private static final long SETTLE_MS = 300;

	@RealObject
	private FileObserver realObserver;
	private List<File> files;
	private int mask;
	private WatchService watchService;

	@Implementation
	protected void __constructor__(List<File> files, int mask) {
		this.files = files;
		this.mask = mask;
	}

	@Implementation
	protected synchronized void startWatching() throws IOException {
		if (watchService != null) {
			return;
		}
		WatchService service = FileSystems.getDefault().newWatchService();
		for (File file : files) {
			try {
				file.toPath().register(service, ENTRY_CREATE, ENTRY_MODIFY, ENTRY_DELETE);
			} catch (IOException e) {
				// not a folder that exists
			}
		}
		watchService = service;
		Thread thread = new Thread(() -> watch(service), "FileObserver");
		thread.setDaemon(true);
		thread.start();
	}

	@Implementation
	protected synchronized void stopWatching() {
		if (watchService != null) {
			try {
				watchService.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			watchService = null;
		}
	}

	private void watch(WatchService service) {
		Map<String, Long> writing = new LinkedHashMap<>(); // name -> time of its last change
		try {
			while (true) {
				WatchKey key = service.poll(50, TimeUnit.MILLISECONDS);
				if (key != null) {
					for (WatchEvent<?> event : key.pollEvents()) {
						if (event.kind() == OVERFLOW) {
							continue;
						}
						String name = event.context().toString();
						if (event.kind() == ENTRY_DELETE) {
							writing.remove(name);
							report(FileObserver.DELETE, name);
						} else {
							writing.put(name, System.currentTimeMillis());
							report(event.kind() == ENTRY_CREATE ? FileObserver.CREATE : FileObserver.MODIFY, name);
						}
					}
					key.reset();
				}
				for (Iterator<Map.Entry<String, Long>> it = writing.entrySet().iterator(); it.hasNext();) {
					Map.Entry<String, Long> entry = it.next();
					if (System.currentTimeMillis() - entry.getValue() >= SETTLE_MS) {
						it.remove();
						report(FileObserver.CLOSE_WRITE, entry.getKey());
					}
				}
			}
		} catch (ClosedWatchServiceException | InterruptedException e) {
			// stopped
		}
	}

	private void report(int event, String name) {
		if ((mask & event) != 0) {
			realObserver.onEvent(event, name);
		}
	}
}
