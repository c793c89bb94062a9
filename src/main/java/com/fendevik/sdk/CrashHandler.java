/*
 * Installs as a single shared handler that keeps the app key, channel, version and delay from its
 * first creation. When a thread dies, it formats the throwable's stack trace into text that
 * getStackMsg can read afterwards. It then asks the SDK singleton, built from those same stored
 * settings, to report the crash. Formatting failures, including running out of memory, fall back
 * to the fixed placeholder text. Exceptions thrown while reporting are swallowed inside the
 * handler.
 */
package com.fendevik.sdk;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class CrashHandler implements Thread.UncaughtExceptionHandler
{
    private static CrashHandler instance = null;
    private static FendeVikSDK sdk = null;
	private String appKey = "";
	private String appChannel = "";
	private String appVersion = "";
	private long reportDelay = 0;
    
    private String stackTrace = "UnknownException";

    private CrashHandler(String appKey, String channel, String version, long delay)
    {
        try
        {
            this.appKey = appKey;
            this.appChannel = channel;
            this.appVersion = version;
			this.reportDelay = delay;
        }
        catch(Exception ex)
        {

        }
    }

    /**
     * Only the first call's arguments take effect; later calls return the existing instance and
     * silently ignore theirs.
     */
    public static synchronized CrashHandler getInstance(String appKey, String channel, String version, long delay)
    {
        if(instance != null)
        {
            return instance;
        }
        else
        {
            instance = new CrashHandler(appKey, channel, version, delay);
            return instance;
        }
    }

    public String getStackMsg()
    {
        return stackTrace;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e)
    {
        try
        {
            // The SDK instance is fetched at crash time with the stored settings rather than when
            // the handler is built.
            sdk = FendeVikSDK.getInstance(appKey, appChannel, appVersion, reportDelay);
            try
            {
                if(e == null)
                {
                    stackTrace = "UnknownException";
                }
                else
                {
                    Writer writer = new StringWriter();
                    PrintWriter printWriter = new PrintWriter(writer);
                    // printStackTrace writes into the StringWriter, and closing the PrintWriter
                    // flushes it before the text is read.
                    e.printStackTrace(printWriter);
                    printWriter.close();
                    stackTrace = writer.toString();
                    if(stackTrace == null || stackTrace.equals(""))
                    {
                        stackTrace = "UnknownException";
                    }
                }
            }
            catch (Exception ex)
            {
                stackTrace = "UnknownException";
            }
			catch (java.lang.OutOfMemoryError me)
			{
				// Catching OutOfMemoryError lets reporting go on with the placeholder when the
				// trace text cannot be built.
				stackTrace = "UnknownException";
			}
            // On every path through the inner block stackTrace has been assigned before this call,
            // at worst to the placeholder.
            sdk.onException();
		}
        catch(Exception ex)
        {

        }
   }
}
