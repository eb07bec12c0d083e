/*
 * Java-side progress callback: a nativeInit overload sets up its native counterpart at
 * construction, progress values go to native code, and nativeFinalize releases it during
 * finalization.
 */
package net.garroria.im.chat.adapter;

public class GMARHttpCallback extends GMABase
{
	native void nativeInit();
	native void nativeInit(GMARHttpCallback obj);
	
	native void native_onProgress(double now, double total);
	
	native void nativeFinalize();

	GMARHttpCallback()
	{
		super();
		this.nativeInit();
	}
	
	@Override
	public void finalize() throws Throwable
	{
		this.nativeFinalize();
		super.finalize();
	}
	
	public void onProgress(double now, double total)
	{
		native_onProgress(now, total);
	}

	/**
	 * The copy constructor runs nativeInit(obj) instead of the no-argument nativeInit.
	 */
	public GMARHttpCallback(GMARHttpCallback obj) {
		this.nativeInit(obj);
	}
}
