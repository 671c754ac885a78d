/*
 * Runs HTTP POST and GET requests, a file-size probe and a file download, each reporting back
 * through a listener with either the body text or an integer error code. The asynchronous methods
 * do their network work in an AsyncTask's doInBackground and deliver the result from
 * onPostExecute, while postNoneThread does the same work on the caller's thread. The singleton's
 * urlCache is the shared state. postExecute, getExecute and getFileSize put the URL in it before
 * starting and refuse a second call for that URL until the entry is removed, either when the task
 * finishes or, for the first and third, by a timer after CONNECTION_TIMEOUT.
 */
package com.beldabex.library.http;

import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.params.HttpConnectionParams;

/**
 * HttpRequest Method (GET/POST) Asycn Request
 */
public class HttpNetworkManager {
	/**
	 * Mutable and read at request time, so changing it affects every later request. It is used for
	 * form and query encoding and for URL-decoding responses.
	 */
	public static String ENCODING = "UTF-8";
	/**
	 * Milliseconds, used for the HttpClient connection and socket timeouts and for the Handler
	 * delay that clears urlCache entries.
	 */
	public static int CONNECTION_TIMEOUT = 10000;

	/**
	 * volatile so the double-checked locking in getInstance never hands another thread a partly
	 * constructed instance.
	 */
	private static volatile HttpNetworkManager uniqueInstance = null;
	/**
	 * Keys are bare request URLs, not URL plus parameters, so two calls to one URL with different
	 * pairs still count as duplicates. This is a plain HashMap with no locking.
	 */
	public HashMap<String, HttpNetworkListener> urlCache = new HashMap<String, HttpNetworkListener>();

	/**
	 * Creates the single instance lazily. The second null check inside the lock stops two racing
	 * threads from each creating one.
	 */
	public static HttpNetworkManager getInstance() {
		if (uniqueInstance == null) {
			synchronized (HttpNetworkManager.class) {
				if (uniqueInstance == null) {
					uniqueInstance = new HttpNetworkManager();
				}
			}
		}
		return uniqueInstance;
	}

	/**
	 * Http request post.
	 * @param url request url
	 * @param pairs post parameters
	 * @param listener result listener
	 */
	public static void postExecute(
			final String url
			, final List<NameValuePair> pairs
			, final HttpNetworkListener listener) {
		// The check and insert happen before the task starts, so a second call for the same URL
		// made meanwhile gets ERROR_DUPLICATION_URL instead of a parallel request.
		final HttpNetworkManager manager = getInstance();
		HttpNetworkListener baseListener = manager.urlCache.get(url);
		if( baseListener == null ) {
			manager.urlCache.put(url, listener);

			AsyncTask<Void, Void, String> asyncTask = new AsyncTask<Void, Void, String>() {
		        // Per-task error state, set in doInBackground and read in onPostExecute. It stays
		        // ERROR_NONE whenever no exception was thrown, whatever the HTTP status.
		        int errorCode = HttpNetworkListener.ERROR_NONE;
				@Override
				protected String doInBackground(Void... params) {
					String result = "";

					// A new client per request, closed after the try so it is released whether the
					// request succeeded or threw.
					AndroidHttpClient client = AndroidHttpClient.newInstance("Android");

					HttpConnectionParams.setConnectionTimeout(client.getParams(), CONNECTION_TIMEOUT);
					HttpConnectionParams.setSoTimeout(client.getParams(), CONNECTION_TIMEOUT);

					try {
						UrlEncodedFormEntity entity = new UrlEncodedFormEntity(pairs, ENCODING);
						HttpPost post = new HttpPost(url);
						post.setEntity(entity);
				        post.setHeader("Connection", "close");
						HttpResponse response = client.execute(post);
						HttpEntity responseEntity = response.getEntity();

						// With no entity, result stays the empty string and success is still
						// reported.
						if (responseEntity != null) {

							InputStream instream = responseEntity.getContent();
							// Unlike getExecute and postNoneThread, the body reaches the listener
							// as read, without URL decoding.
							result = convertStreamToString(instream);
							instream.close();
						}
					} catch (SocketTimeoutException e) {
						// SocketTimeoutException is caught first because it is also an Exception.
						// Reordering the catches would report every timeout as ERROR_EXCEPTION.
						errorCode = HttpNetworkListener.ERROR_TIMEOUT;
					} catch (Exception exception) {
						errorCode = HttpNetworkListener.ERROR_EXCEPTION;
					}

					client.close();

					return result;
				}

				@Override
				protected void onPostExecute(String result) {
					// Frees the URL before the listener runs, so the listener may start the same
					// request again from its callback.
					manager.urlCache.remove(url);

			        if( errorCode == HttpNetworkListener.ERROR_NONE ) {
			        	listener.onComplete(result);
				    } else {
				    	listener.onError(errorCode);
				    }
				}
			};
			// From Honeycomb on, execute() runs tasks one at a time, so the thread pool executor
			// is chosen to let requests run in parallel.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			else
				asyncTask.execute();

			// new Handler() binds to the calling thread's Looper, so this method must be called
			// from a thread that has one. After CONNECTION_TIMEOUT the entry is cleared even if
			// the task is still running.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					manager.urlCache.remove(url);
				}
			}, CONNECTION_TIMEOUT);
		} else {
			// Reported synchronously before postExecute returns, and this listener is not stored.
			listener.onError(HttpNetworkListener.ERROR_DUPLICATION_URL);
		}
	}

	/**
	 * Http request post(non thread for run to service).
	 * @param url request url
	 * @param pairs post parameters
	 * @param listener result listener
	 */
	public static void postNoneThread(
			final String url
			, final List<NameValuePair> pairs
			, final HttpNetworkListener listener) {
		// Blocks the caller until the request ends and calls the listener on that same thread. It
		// never touches urlCache, so there is no duplicate check.
		String result = "";
        int errorCode = HttpNetworkListener.ERROR_NONE;

		AndroidHttpClient client = AndroidHttpClient.newInstance("Android");

		HttpConnectionParams.setConnectionTimeout(client.getParams(), CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(client.getParams(), CONNECTION_TIMEOUT);

		try {
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(pairs, ENCODING);
			HttpPost post = new HttpPost(url);
			post.setEntity(entity);
	        post.setHeader("Connection", "close");
			HttpResponse response = client.execute(post);
			HttpEntity responseEntity = response.getEntity();

			if (responseEntity != null) {

				InputStream instream = responseEntity.getContent();
				// URL-decoding turns '+' into a space. A malformed '%' escape throws, and the
				// catch below reports it as ERROR_EXCEPTION.
				result = URLDecoder.decode(convertStreamToString(instream), HttpNetworkManager.ENCODING);
				instream.close();
			}
		} catch (SocketTimeoutException e) {
			errorCode = HttpNetworkListener.ERROR_TIMEOUT;
		} catch (Exception exception) {
			errorCode = HttpNetworkListener.ERROR_EXCEPTION;
		}

		client.close();

        if( errorCode == HttpNetworkListener.ERROR_NONE ) {
        	listener.onComplete(result);
	    } else {
	    	listener.onError(errorCode);
	    }
	}

	/**
	 * Http request get.
	 * @param url request url
	 * @param pairs query parameters
	 * @param listener result listener
	 */
	public static void getExecute(
			final String url
			, final List<NameValuePair> pairs
			, final HttpNetworkListener listener) {
		final HttpNetworkManager manager = getInstance();
		// Same duplicate rule as postExecute, but with no timer, so the entry is removed only when
		// onPostExecute runs.
		if( manager.urlCache.get(url) == null ) {
			manager.urlCache.put(url, listener);

			AsyncTask<Void, Void, String> asyncTask = new AsyncTask<Void, Void, String>() {				
				int errorCode = HttpNetworkListener.ERROR_NONE;
				@Override
				protected String doInBackground(Void... params) {
					String result = "";

					AndroidHttpClient client = AndroidHttpClient.newInstance("Android");

					HttpConnectionParams.setConnectionTimeout(client.getParams(), CONNECTION_TIMEOUT);
					// Only the connection timeout is set for GET here.
					try {
						// Joins the pairs as encoded name=value separated by '&'; for example (q,
						// "a b") and (n, 1) give "q=a+b&n=1". An empty list still appends '?'.
						String paramString = URLEncodedUtils.format(pairs, ENCODING);
					    String newUrl = url + "?" + paramString;
						HttpGet get = new HttpGet(newUrl);
						HttpResponse response = client.execute(get);
						HttpEntity responseEntity = response.getEntity();

						if (responseEntity != null) {
							InputStream instream = responseEntity.getContent();
							result = URLDecoder.decode(convertStreamToString(instream), HttpNetworkManager.ENCODING);
							instream.close();
						}
					} catch (SocketTimeoutException e) {
						errorCode = HttpNetworkListener.ERROR_TIMEOUT;
					} catch (Exception exception) {
						errorCode = HttpNetworkListener.ERROR_EXCEPTION;
					}

					client.close();

					return result;
				}

				@Override
				protected void onPostExecute(String result) {
					manager.urlCache.remove(url);
					
			        if( errorCode == HttpNetworkListener.ERROR_NONE ) {
			        	listener.onComplete(result);
				    } else {
				    	listener.onError(errorCode);
				    }
				}
			};
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			else
				asyncTask.execute();

		} else {
			listener.onError(HttpNetworkListener.ERROR_DUPLICATION_URL);
		}
	}

	public static void getFileSize(
			final String url
			, final HttpNetworkListener listener) {
		final HttpNetworkManager manager = getInstance();
		if( manager.urlCache.get(url) == null ) {
			manager.urlCache.put(url, listener);

			// Started with plain execute(), so from Honeycomb on it runs on the serial executor
			// rather than the thread pool.
			new AsyncTask<Void, Void, String>() {				
				int errorCode = HttpNetworkListener.ERROR_NONE;
				@Override
				protected String doInBackground(Void... params) {
					String result = "0";

					try{
						URL fileUrl = new URL(url); 
						URLConnection conexion = fileUrl.openConnection();
						conexion.connect();
						// A missing length gives -1, and -1/1024/1024 is 0 in Java. For example,
						// 5,500,000 bytes gives 5,500,000/1024 = 5371, then 5371/1024 = 5, so the
						// result is "5", and any file under 1 MiB reports "0".
						int lenghtOfFile = conexion.getContentLength();
						// size in megabytes
						result = String.valueOf(lenghtOfFile / 1024 / 1024);	
					}catch (final IOException e) {
						e.printStackTrace();
						errorCode = HttpNetworkListener.ERROR_EXCEPTION;
					} catch (Exception e) {
						e.printStackTrace();
						errorCode = HttpNetworkListener.ERROR_EXCEPTION;
					}

					return result;
				}

				@Override
				protected void onPostExecute(String result) {
					manager.urlCache.remove(url);
					
			        if( errorCode == HttpNetworkListener.ERROR_NONE ) {
			        	listener.onComplete(result);
				    } else {
				    	listener.onError(errorCode);
				    }
				}
			}.execute();

			new Handler().postDelayed(new Runnable() {
				public void run() {
					manager.urlCache.remove(url);
				}
			}, CONNECTION_TIMEOUT);
		} else {
			listener.onError(HttpNetworkListener.ERROR_DUPLICATION_URL);
		}
	}

	/**
	 * Not registered in urlCache, so there is no duplicate check. The URL is opened twice: once
	 * for its length, then again through openStream for the bytes.
	 */
	public static void getFileDownload(
			final String url
			, final String filePath
			, final HttpFileDownLoadListener listener) {
		AsyncTask<Void, Integer, String> asyncTask = new AsyncTask<Void, Integer, String>() {
			int errorCode = HttpNetworkListener.ERROR_NONE;

			@Override
			protected String doInBackground(Void... params) {
				String result = "0";

				try{
					URL fileUrl = new URL(url); 
					URLConnection conexion = fileUrl.openConnection();
					conexion.connect();

					// this will be useful so that you can show a tipical 0-100% progress bar
					int lenghtOfFile = conexion.getContentLength();

					// download the file
					try (InputStream input = new BufferedInputStream(fileUrl.openStream());
							OutputStream output = new FileOutputStream(filePath)) {

						// Only count bytes are written per read, since a read may fill less than
						// the 1 KiB buffer.
						byte data[] = new byte[1024];
						// A long total keeps total*100 from overflowing past 21,474,836 bytes. For
						// example, 512 of 2048 bytes gives 512*100/2048 = 25.
						long total = 0;
						int count;
						while ((count = input.read(data)) != -1) {
							total += count;
							// publishing the progress, when the length is known....
							if (lenghtOfFile > 0)
								publishProgress((int)(total*100/lenghtOfFile));
							output.write(data, 0, count);
						}

						output.flush();
					}
				} catch (final IOException e) {
					e.printStackTrace();
					errorCode = HttpNetworkListener.ERROR_EXCEPTION;
				} catch (Exception e) {
					e.printStackTrace();
					errorCode = HttpNetworkListener.ERROR_EXCEPTION;
				}

				// This is "0" whether or not the download succeeded. Only the choice between
				// onComplete and onError signals the outcome.
				return result;
			}
			@Override
		     protected void onProgressUpdate(Integer... progress) {
				// Runs on the main thread. It never fires when the length is unknown, since
				// publishProgress is skipped then.
				listener.onProgress(progress[0]);
			}
			@Override
			protected void onPostExecute(String result) {
		        if( errorCode == HttpNetworkListener.ERROR_NONE ) {
		        	listener.onComplete(result);
			    } else {
			    	listener.onError(errorCode);
			    }
			}
		};

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
			asyncTask.execute();
	}

	/**
	 * Http request response stream to string.
	 *
	 * @param is response input stream
	 * @return response string
	 */
	public static String convertStreamToString(InputStream is) {
		// InputStreamReader without a charset uses the platform default rather than ENCODING.
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();

		String line = null;
		try {
            while ((line = reader.readLine()) != null) {
                // Every line, the last included, gets a trailing "\n", so "a\r\nb" becomes
                // "a\nb\n". An empty stream gives "".
                sb.append(line + "\n");
            }
		} catch (IOException e) {
            // On a read error the text read so far is returned, and no error reaches the caller.
            e.printStackTrace();
		} finally {
            try {
                // Closes the caller's stream, so callers cannot read from it afterwards.
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

		return sb.toString();
	}

	/**
	 * Http Request Listener.
	 */
	public interface HttpNetworkListener {
		/**
		 * -1 cannot clash with the positive failure codes. The async methods compare against it to
		 * choose between onComplete and onError.
		 */
		public static final int ERROR_NONE = -1;
		public static final int ERROR_TIMEOUT = 1;
		public static final int ERROR_DUPLICATION_URL = 2;
		public static final int ERROR_EXCEPTION = 3;
		public void onComplete(String result);
		public void onError(int code);
	}

	/**
	 * onError receives the same HttpNetworkListener codes.
	 */
	public interface HttpFileDownLoadListener {
		public void onProgress(int progress);
		public void onComplete(String result);
		public void onError(int code);
	}
}
