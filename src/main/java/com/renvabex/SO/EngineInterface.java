/*
 * Loads a native engine library when the class is initialized and declares the native entry points
 * that the rest of the app calls into. The static block reads the CPU description from
 * /proc/cpuinfo. It loads the NEON build when a Features line lists neon, and otherwise loads the
 * generic build. Read and load failures are swallowed, and a second attempt then loads the generic
 * build, so class initialization does not fail on them. If neither library loads, each native
 * method below throws UnsatisfiedLinkError when it is first called.
 */
package com.renvabex.SO;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

public class EngineInterface {
	static {
		// Set only after a loadLibrary call returns, so a failed NEON load leaves it false and
		// triggers the fallback below.
		boolean SOLoaded = false;

		// Analyze the CPU and see if it's NEON-compatible
		try {
			String CPUInfo = ReadCPUinfo();
			// For example, a line reading "Features : swp half thumb vfp neon" selects EngineNEON,
			// while an unreadable cpuinfo yields an empty string and selects Engine.
			if (CPUNeonPresent(CPUInfo)) {
				System.loadLibrary("EngineNEON");
				SOLoaded = true;
			}
			else {
				System.loadLibrary("Engine");
				SOLoaded = true;
			}
		}
		catch (java.lang.UnsatisfiedLinkError ex) {
		}
		catch (Exception e) {
		}
		
		// not loaded yet? just load the standard library
		if (!SOLoaded) {
			// Reached when the first attempt threw, for example when EngineNEON is absent, so the
			// generic build is tried once more.
			try {
				System.loadLibrary("Engine");
			}
			catch (java.lang.UnsatisfiedLinkError ex) {
			}
			catch (Exception e) {
			}
		}
	}

	private static String ReadCPUinfo() {
		String Result = "";
		
		try {
			// Runs cat as a child process and collects its standard output; on IOException the
			// text read so far, possibly empty, is returned.
			InputStream inputStream = new ProcessBuilder("/system/bin/cat", "/proc/cpuinfo").start().getInputStream();
			byte[] Buffer = new byte[1024];
			int count;

			while ((count = inputStream.read(Buffer)) != -1) {
				// Each chunk of up to 1024 bytes is decoded with the platform default charset and
				// appended to the result.
				Result += new String(Buffer, 0, count);
			}
			
			inputStream.close();
		} 
		catch (IOException ex) {
			ex.printStackTrace();
		}

		return Result;
	}
	
	private static boolean CPUNeonPresent(String cpuInfo)
	{
		boolean NeonPresent = false;

		try
		{
			BufferedReader Rdr = new BufferedReader(new StringReader(cpuInfo));
			
			// parse each line in cpuinfo file
			String Line = Rdr.readLine();
			while (Line != null)
			{
				// is it the 'features' line?
				if ((Line.contains("Features")) && (Line.contains("neon")))
				{
					NeonPresent = true;
					break;
				}

				Line = Rdr.readLine();
			}
		}
		catch (IOException ex)
		{
			NeonPresent = false;
		}

		return NeonPresent;
	}

	/**
	 * Every native method here resolves only against a library that the static block managed to
	 * load.
	 */
	public static native void SetupEnviro(String ApkPath, String DataPath, int APILevel, Object Activity);
	
	public static native int Init(String ApkPath, String DataPath, int Width, int Height, int Density, int DeviceType, int IPToSend);
	public static native void Deinit(int InstanceID);
	public static native void ContextLost(int InstanceID);
	public static native void ContextRecreate(int InstanceID);
	public static native void Resize(int InstanceID, int Width, int Height);
	public static native void Touch(long TimeEvent, int Event, int ID, int Count, long Touches, int DummyEvent);
	public static native void Acc(float AccX, float AccY, float AccZ, long Offset, int InstanceID);
	public static native void Orientation(float OrientationX, float OrientationY, float Dummy3, long Dummy4, int InstanceID);
	public static native void Gyro(float GyroX, float GyroY, float GyroZ, long Offset, int InstanceID);
	public static native void Key(int InstanceID, int Event, int KeyCode, int MetaState, int DummyKeyCode2);
	public static native void PadButton(int InstanceID, int Mask, int Event);
	public static native void PadThumbs(int InstanceID, float LeftThumbX, float LeftThumbY, int RightThumbX);
	public static native void AdMobClicked(int InstanceID);
	public static native int IsAdMobBannerWasClicked(int InstanceID);
	public static native void GestureTap(int InstanceID, float X, float Y, int ID);
	public static native void GestureSwipe(int InstanceID, int X, int Y);
	public static native void GestureRotation(int InstanceID, float Angle, float IDLow, int IDHigh);
	public static native void GestureDrag(int InstanceID, float X, float Y, float Z, float X1, int Y1);
	public static native void GestureZoom(int InstanceID, float X, float Y, int Z);
	public static native void GestureDoubleTap(int InstanceID, float X, float Y, int Z);
	public static native void GestureLongPress(int InstanceID, float X, float Y, int Z);
	public static native void Pause(int InstanceID);
	public static native void Resume(int InstanceID);
	public static native void OnLowMemory();
	public static native void AppContextLost(int InstanceID);
	public static native void	AppContextRecreate(int InstanceID);
	public static native int	BackButton(int InstanceID);
	public static native void	SetupInputHardware(int InstanceID, int KeyboardType, int NumTouchPoints, int TouchWidth, int TouchHeight);
	public static native void	SetupHardwareFeatures(int InstanceID, int ScreenDensity, int NumTouchPoints);
	public static native int	Step(int InstanceID);
	public static native int	IsInitialized(int InstanceID);
	public static native void MarketLicenceMask(int InstanceID, int LicenseMask);
}
