/*
 * Declares a JNI binding whose methods are all native, grouped into probe and scan-chain setup,
 * target control, memory, registers, and image download, breakpoints and running. Addresses travel
 * as long values and address spaces as int, the type DecodeAddressSpace returns for a space name.
 */
package MacraigorApiPkg;

/**
 * Java binding to the Macraigor debug library that drives the USB Wiggler JTAG probe, through JNI.
 * The native side is libMacraigorApiJni; here it is built from stubs/MacraigorApiJni.c.
 */
public class MacraigorApi {

	static {
		// Runs once when the class initializes; if the library file for this platform cannot be
		// found, loadLibrary throws UnsatisfiedLinkError and no method here can be called.
		System.loadLibrary("MacraigorApiJni");
	}

	public MacraigorApi() {
	}

	/* Probe and scan chain */
	public native boolean SetConnection(String device, String port, String options);
	public native String ErrorText();
	public native boolean AnalyzeJtagScanChain(int speed);
	public native int JtagScanChainDeviceCount();
	public native int JtagScanChainJtagID(int index);
	public native int JtagScanChainIRLength();

	/* Target */
	public native boolean InitializeTarget(int speed, String[] cpuList);
	public native boolean ResetHaltTarget();
	public native boolean StopTarget();
	public native boolean TerminateTarget();
	public native boolean GetStatus();
	public native String StatusText();

	/* Memory */
	public native int DecodeAddressSpace(String name);
	/**
	 * Java picks between the int[] and byte[] overloads by the array's element type, and each
	 * overload binds to its own native symbol.
	 */
	public native boolean WriteMemory(long address, int space, boolean verify, int[] data);
	public native boolean WriteMemory(long address, int space, boolean verify, byte[] data);
	public native boolean ReadMemory(long address, int space, int[] data);
	public native boolean ReadMemory(long address, int space, byte[] data);
	public native boolean RAMTest(long address, int space, int accessSize, int size);

	/* Registers */
	public native boolean WriteRegister(String first, long[] values);
	public native boolean ReadRegister(String first, long[] values);
	public native int GeneralPurposeRegisterListCount();
	public native String GeneralPurposeRegisterNameList(int index);
	public native boolean ReadGeneralPurposeRegisters(long[] values);
	public native String GetProgramCounterName();

	/* Programs, breakpoints and running */
	public native boolean DownloadImage(String fileName, int space, int accessSize);
	public native long LoadImageStartsAt(String fileName);
	public native boolean SetSoftwareBreakpoint(int number, int space, long address);
	public native boolean ClearSoftwareBreakpoint(int number);
	/**
	 * Java arrays reach native code by reference, so values written into number and software there
	 * are seen by the caller after the call.
	 */
	public native boolean BreakpointMatchesThisAddress(long address, int[] number, boolean[] software);
	public native boolean RunTargetFromAddress(long address);
	public native boolean RunTargetFromPC();
	public native boolean SingleStep(int count, long[] pcAndCause);
}
