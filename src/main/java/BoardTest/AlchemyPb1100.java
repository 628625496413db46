/*
 * Board test for an Au1100 target that drives one shared MacraigorApiJni debugger object over a
 * JTAG link and checks each result with JUnit and Hamcrest assertions. The object is created once
 * before any test and the target is terminated once after all of them. Tests run in name order and
 * pass target state to each other: ConnectToTarget resets and halts the CPU, and the later tests
 * assert the status is "Stopped" before touching registers or memory. The tests cover the scan
 * chain, board register setup, CPU registers, RAM and running code: a few inserted opcodes and a
 * downloaded image stopped at two software breakpoints.
 */
package BoardTest;

import MacraigorApiPkg.MacraigorApi;

import UnsignedNumberPkg.UnsignedNumber;

import static org.hamcrest.CoreMatchers.is;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runners.MethodSorters;

/**
 * NAME_ASCENDING runs the tests in lexicographic name order: ConnectToTarget, CpuRegistersTest,
 * InsertAndRunOpcodesTest, RAMTest, RunProgram, ScanChainAnalysis, SetupTarget,
 * WriteThenReadMemory; renaming a test moves it in this sequence and can change the target state
 * it starts from.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AlchemyPb1100 {

	/**
	 * Static so that every test instance uses the same connection; ErrorText and StatusText report
	 * on the calls last made through this one object.
	 */
	static MacraigorApi MacraigorApiJni;
	
	/**
	 * The 64-bit sign-extended form of 0xA0000000; it is the base address for the byte copy, the
	 * RAM test and the inserted opcodes.
	 */
	static final long RAM_START = 0xFFFFFFFFA0000000L;
	static final int RAM_SIZE = 2048;
	/**
	 * Device, port and JTAG_SPEED are passed to SetConnection, AnalyzeJtagScanChain and
	 * InitializeTarget, so both ScanChainAnalysis and ConnectToTarget open the link the same way.
	 */
	static final String MACRAIGOR_JTAG_DEVICE = "UsbWiggler";
	static final String USB_PORT = "USB0";
	static final int JTAG_SPEED = 2;
	
	@SuppressWarnings("deprecation")
	public static void main(String[] args) {
		// JUnitCore.main runs this class's tests and then exits the JVM, with a nonzero status if
		// any test failed.
		JUnitCore.main(AlchemyPb1100.class.getName());
	}

	@BeforeClass
	public static void setUpBeforeClass() throws Exception {
		System.out.print("Alchemy Pb1100 Board Test\n");
		
		// Built before any test runs, because every test uses this instance without creating its
		// own.
		MacraigorApiJni = new MacraigorApi();
	}

	@AfterClass
	public static void tearDownAfterClass() throws Exception {
		/* Done with tests, terminate the target */
		MacraigorApiJni.TerminateTarget();
	}
	
	/**  ScanChainAnalysis does NOT initialize the target, just checks JTAG scan chain */
	@Test
	public void ScanChainAnalysis() {
		final int EXPECTED_JTAG_ID = 0x2020228F;
		final int EXPECTED_CHIP_COUNT = 1;
		final int EXPECTED_IR_LENGTH = 5;
		
		
		int jID;
		
		assertTrue("Set Connection " + MacraigorApiJni.ErrorText(), MacraigorApiJni.SetConnection(MACRAIGOR_JTAG_DEVICE, USB_PORT,""));
			
		assertTrue("Analyze scan chain " + MacraigorApiJni.ErrorText(), MacraigorApiJni.AnalyzeJtagScanChain(JTAG_SPEED));
		
		// Exactly one device must be on the chain, which is why the ID is then read from index 0.
		assertThat("Number of chips found on scan chain", MacraigorApiJni.JtagScanChainDeviceCount(), is(EXPECTED_CHIP_COUNT));
		
		jID = MacraigorApiJni.JtagScanChainJtagID(0);
		
		assertThat("JTAG Chip ID", jID, is(EXPECTED_JTAG_ID));
		/* howevever - because of the limitations of Java ints and the unsigned values, this would not catch the wrap problem */

		assertThat("JTAG Chip ID", MacraigorApiJni.JtagScanChainJtagID(0), is(EXPECTED_JTAG_ID));
		// Comparing the hex strings gives the same result as comparing the ints, but a failure
		// message then shows both IDs in hex.
		assertThat("JTAG Chip ID", UnsignedNumber.IntToHexString(MacraigorApiJni.JtagScanChainJtagID(0)), is(UnsignedNumber.IntToHexString(EXPECTED_JTAG_ID)));

		assertThat("IR length", MacraigorApiJni.JtagScanChainIRLength(), is(EXPECTED_IR_LENGTH));

	}
	
	/** ConnectToTarget must be called before any other test - target is not connected until this test is called. */
	@Test	
	public void ConnectToTarget() {
		String[] CPU_LIST = new String[]{"AU1100"};
		boolean result;
		
		// Storing the result before building the message means ErrorText is read after
		// SetConnection has run.
		result = MacraigorApiJni.SetConnection(MACRAIGOR_JTAG_DEVICE, USB_PORT,"");
		assertTrue("Set Connection " + MacraigorApiJni.ErrorText(), result);
		
		/* Initialize CPUs on the scan chain for Alchemy Boards */
		result = MacraigorApiJni.InitializeTarget(JTAG_SPEED, CPU_LIST );
        assertTrue("Intialize Target " + MacraigorApiJni.ErrorText(), result);
		
		/* reset and halt target processor */
		result = MacraigorApiJni.ResetHaltTarget();
 		// After the reset and halt the target stays stopped, and every later test depends on that:
 		// each one asserts "Stopped" before it starts.
 		assertTrue("ResetTarget " + MacraigorApiJni.ErrorText(), result);

		// Each test calls GetStatus before it reads StatusText, so the text comes from a fresh
		// status query.
		MacraigorApiJni.GetStatus();	
		assertEquals("Target Should be halted", "Stopped", MacraigorApiJni.StatusText());
		
		assertThat("Verify connection", MacraigorApiJni.StatusText(), is("Stopped"));
		assertThat("Verify connection", MacraigorApiJni.StatusText(), is(not("Running")));

		}
	
	@Test
	public void SetupTarget() {
		boolean result;
		int[] buffer = new int[1];

		// Resets and halts again, so this test starts from a halted CPU whatever the earlier tests
		// left running.
		result = MacraigorApiJni.ResetHaltTarget();
 		assertTrue("ResetTarget " + MacraigorApiJni.ErrorText(), result);

		MacraigorApiJni.GetStatus();	
		assertEquals("Target Should be halted", "Stopped", MacraigorApiJni.StatusText());
				
		/* write the SysEndian register */
		// buffer was never filled, so the value written is the array's initial 0.
		result = MacraigorApiJni.WriteMemory(0xB18E3038L, MacraigorApiJni.DecodeAddressSpace("MainMemory"), false, buffer);
		assertTrue("SysEndian " , result);    

		// 0x80008083 has its top bit set, so storing it in the long array sign-extends it to
		// 0xFFFFFFFF80008083; the check below casts the read-back value to int, so only the low 32
		// bits are compared.
		int CONFIG_SETTING = 0x80008083;
		long[] config_value = new long[1];
			
		config_value[0] = CONFIG_SETTING;
		result = MacraigorApiJni.WriteRegister("config",config_value);
		assertTrue("Config Register Write", result);
		result = MacraigorApiJni.ReadRegister("config", config_value);
		assertTrue("Config Register Read", result);
		assertThat("Config Write/Read Mismatch", (int)config_value[0], is(CONFIG_SETTING));

		int[] sdram_reg_value = new int[1];

		// This first write uses the array's initial 0, because no value has been stored in it yet.
		result = MacraigorApiJni.WriteMemory(0xB4000000L, MacraigorApiJni.DecodeAddressSpace("MainMemory"), false, sdram_reg_value);
		assertTrue("SDRAM ", result);
		sdram_reg_value[0] = 0x00552229;
		result = MacraigorApiJni.WriteMemory(0xB4000004L, MacraigorApiJni.DecodeAddressSpace("MainMemory"), false, sdram_reg_value);
		assertTrue("SDRAM ", result);
		sdram_reg_value[0] = 0x00552229;
		result = MacraigorApiJni.WriteMemory(0xB4000008L, MacraigorApiJni.DecodeAddressSpace("MainMemory"), false, sdram_reg_value);
		assertTrue("SDRAM ", result);
		sdram_reg_value[0] = 0;
		result = MacraigorApiJni.WriteMemory(0xB400000CL, MacraigorApiJni.DecodeAddressSpace("MainMemory"), false, sdram_reg_value);
		assertTrue("SDRAM ", result);
		sdram_reg_value[0] = 0x001003F8;
		result = MacraigorApiJni.WriteMemory(0xB4000010L, MacraigorApiJni.DecodeAddressSpace("MainMemory"), false, sdram_reg_value);
		assertTrue("SDRAM ", result);
		sdram_reg_value[0] = 0x001023F8;
		result = MacraigorApiJni.WriteMemory(0xB4000014L, MacraigorApiJni.DecodeAddressSpace("MainMemory"), false, sdram_reg_value);
		assertTrue("SDRAM ", result);
		sdram_reg_value[0] = 0x00000000;
		result = MacraigorApiJni.WriteMemory(0xB400001CL, MacraigorApiJni.DecodeAddressSpace("MainMemory"), false, sdram_reg_value);
		assertTrue("SDRAM ", result);
		sdram_reg_value[0] = 0x00000000;
		result = MacraigorApiJni.WriteMemory(0xB4000020L, MacraigorApiJni.DecodeAddressSpace("MainMemory"), false, sdram_reg_value);
		assertTrue("SDRAM ", result);
		result = MacraigorApiJni.WriteMemory(0xB4000020L, MacraigorApiJni.DecodeAddressSpace("MainMemory"), false, sdram_reg_value);
		assertTrue("SDRAM ", result);
		// The writes follow a fixed sequence rather than ascending address: offset 0x18 is written
		// only after 0x1C and 0x20.
		sdram_reg_value[0] = 0x76000C30;
		result = MacraigorApiJni.WriteMemory(0xB4000018L, MacraigorApiJni.DecodeAddressSpace("MainMemory"), false, sdram_reg_value);
		assertTrue("SDRAM ", result);
		sdram_reg_value[0] = 0x00000023;
		result = MacraigorApiJni.WriteMemory(0xB4000024L, MacraigorApiJni.DecodeAddressSpace("MainMemory"), false, sdram_reg_value);
		assertTrue("SDRAM ", result);
		// The array still holds 0x00000023, so offset 0x28 gets the same value as 0x24.
		result = MacraigorApiJni.WriteMemory(0xB4000028L, MacraigorApiJni.DecodeAddressSpace("MainMemory"), false, sdram_reg_value);
		assertTrue("SDRAM ", result);
	}
	
	@Test
	public void CpuRegistersTest() {
		int i;

		// All three arrays are sized from the debugger's register count, so the test follows
		// whatever register list the target reports.
		String[] gp_register_names = new String[MacraigorApiJni.GeneralPurposeRegisterListCount()];
		long[] register_list_expected = new long[gp_register_names.length];
		long[] register_actual = new long[gp_register_names.length];

		MacraigorApiJni.GetStatus();
		assertThat("CPU in CPU Register Test" , MacraigorApiJni.StatusText(), is("Stopped"));
		
		/* generate a list of register to test and their values */
		for (i=0; i<gp_register_names.length; i++) {
			gp_register_names[i] = MacraigorApiJni.GeneralPurposeRegisterNameList(i);
			// Each register gets its own index as its value, e.g. register 7 gets 7, so a swapped
			// or stuck register shows up as a mismatch.
			register_list_expected[i]=i;
			}
		register_list_expected[0]=0; // $zero always reads zero, whatever is written
			
			/* write the registers */
		assertTrue("CPU Register Test, Write Registers " , MacraigorApiJni.WriteRegister(gp_register_names[0], register_list_expected));
			
		/* read them back */
		assertTrue("CPU Register Test, Read Registers " , MacraigorApiJni.ReadGeneralPurposeRegisters(register_actual));
			
		/* compare them */
		assertArrayEquals("CPU Register Test, Compare Register Values", register_list_expected, register_actual);
		// Hamcrest's is() compares arrays element by element, so this repeats the
		// assertArrayEquals check.
		assertThat("CPU Register Test, Compare Register Values", register_actual, is(register_list_expected));

		/* This does the same thing and provides better info on which register was corrupted */
		for  (i=0; i<MacraigorApiJni.GeneralPurposeRegisterListCount(); i++) {
			// Comparing one register at a time names the failing register in the message; the hex
			// strings make a mismatch such as 7 against 0 easy to read.
			assertEquals("CPU Register Test : " + gp_register_names[i], UnsignedNumber.LongToHexString(register_list_expected[i]), UnsignedNumber.LongToHexString(register_actual[i]));
		}
		
	}
	
	@Test
	public void WriteThenReadMemory() {
		// Both arrays have the same length, so the read below returns exactly as many bytes as
		// were written.
		byte[] write_array = new byte[100];
		byte[] read_array = new byte[100];
		int i;
		boolean result;
		
		MacraigorApiJni.GetStatus();
		assertThat("WriteThenReadMemory", MacraigorApiJni.StatusText(), is("Stopped"));
		
		for (i=0; i<write_array.length; i++) {
			// Values 0 to 99 fit in a signed byte, so each byte holds its own offset without
			// wrapping.
			write_array[i] = (byte) i;
		}
		
		result = MacraigorApiJni.WriteMemory(RAM_START, MacraigorApiJni.DecodeAddressSpace("MainMemory"),true, write_array);
		assertTrue("Write Memory " + MacraigorApiJni.ErrorText(), result);
		
		result = MacraigorApiJni.ReadMemory(RAM_START, MacraigorApiJni.DecodeAddressSpace("MainMemory"), read_array);
		assertTrue("Read Memory " + MacraigorApiJni.ErrorText(), result);
		
		assertArrayEquals("RAM Test", write_array, read_array);
		assertThat("RAM Test", read_array, is(write_array));
		
		for (i=0; i<read_array.length; i++) {
			// ZeroFill is switched on only for these byte comparisons and switched off again at
			// the end of each pass, so other UnsignedNumber calls keep the off setting.
			UnsignedNumber.ZeroFill(true);
			// RAM_START+i is the address of the byte being compared, e.g. i = 5 gives
			// 0xFFFFFFFFA0000005 in the message.
			assertThat("RAM Test at "+UnsignedNumber.LongToHexString(RAM_START+i), UnsignedNumber.ByteToHexString(read_array[i]), 
					is(UnsignedNumber.ByteToHexString(write_array[i])));
			UnsignedNumber.ZeroFill(false);
		}
	}

	@Test
	public void RAMTest() {
		boolean result;

		MacraigorApiJni.GetStatus();
		assertEquals("Target Should be halted", "Stopped", MacraigorApiJni.StatusText());

		result = MacraigorApiJni.RAMTest(RAM_START, MacraigorApiJni.DecodeAddressSpace("MainMemory"), 4, RAM_SIZE);
		assertTrue("RamTest " + MacraigorApiJni.ErrorText(), result);
	}

	@Test
	public void InsertAndRunOpcodesTest() {
		// addi $1..$5 with 1..5, then a jump
		int[] opcodes = new int[]{0x20010001,0x20020002,0x20030003,0x20040004,0x20050005,0x08020000,0x00000000};

		int i;
		long[] gp_register_values;
		String[] gp_register_names;
		boolean result;
		
		gp_register_names = new String[MacraigorApiJni.GeneralPurposeRegisterListCount()];
		gp_register_values = new long[gp_register_names.length];
		
		MacraigorApiJni.GetStatus();
		assertEquals("Target Should be halted", "Stopped", MacraigorApiJni.StatusText());
		
		/* generate a list of register to test and their values */
		for (i=0; i<gp_register_names.length; i++) {
			gp_register_names[i] = MacraigorApiJni.GeneralPurposeRegisterNameList(i);
			// Every register starts at 0xdeadbeef, so registers 1 to 5 hold 1 to 5 only if the
			// inserted code actually ran.
			gp_register_values[i]=0xdeadbeefL;
		}	
		
		/* write the general purpose registers */
		result = MacraigorApiJni.WriteRegister(gp_register_names[0], gp_register_values);
		assertTrue("InsertAndRunOpcodesTest,Write Registers " + MacraigorApiJni.ErrorText(), result);
		
		// The opcodes are written to the same address that the run below starts from.
		result = MacraigorApiJni.WriteMemory(RAM_START,MacraigorApiJni.DecodeAddressSpace("MainMemory"), true, opcodes);
		assertTrue("InsertAndRunOpcodesTest,Write Memory " + MacraigorApiJni.ErrorText(), result);
		
		result = MacraigorApiJni.RunTargetFromAddress(RAM_START);			
		assertTrue("InsertAndRunOpcodesTest,Run " + MacraigorApiJni.ErrorText(), result);
		
		MacraigorApiJni.GetStatus();
		// The CPU must still be running right after the start; StopTarget then halts it so the
		// registers can be read.
		assertThat("InsertAndRunOpcodesTest", MacraigorApiJni.StatusText(), is("Running"));
			
		MacraigorApiJni.StopTarget();
		
		MacraigorApiJni.GetStatus();
		assertThat("InsertAndRunOpcodesTest", MacraigorApiJni.StatusText(), is(not("Running")));
		
		/* read them back */
		result = MacraigorApiJni.ReadRegister(gp_register_names[0], gp_register_values);
		assertTrue("InsertAndRunOpcodesTest,ReadRegister " + MacraigorApiJni.ErrorText(), result);
			
		// i runs from 0 to 4 and checks registers 1 to 5, e.g. i = 0 expects gp_register_names[1]
		// to hold 1; register 0 is not checked.
		for (i=0; i<5; i++) {
			assertThat("RegisterMismatch "+gp_register_names[i+1], gp_register_values[i+1], is((long)i+1));
		}	 
	}
	
    /**
     * The timeout fails the test after 20000 ms, which bounds the download, both runs and the
     * polling loops.
     */
    @Test(timeout=20000)
	public void RunProgram() {
			
			
			String LOAD_IMAGE_FILENAME = "test_be.elf";
		
		
			/* Testing Variables */
			boolean result;
			// The address space is decoded once and reused for the download, both breakpoints and
			// the memory read.
			int space = MacraigorApiJni.DecodeAddressSpace("MainMemory");
			// One-element arrays serve as out-parameters that the debugger calls fill in.
			long[] CurrentAddress = new long[1];
			long[] TestRegister = new long[1];
			int[] BreakPointNumber = new int[1];
			boolean[] SWBreakPoint = new boolean[1];
			
			// These addresses are fixed for the image named above; the breakpoints are placed at
			// the first two, and the variable is read at the third.
			final long BREAK_AT_MAIN_ADDRESS = 0xA00000BCL;
			final long BREAK_AT_EXIT_ADDRESS = 0xA00001C4L;
			final long VARIABLE_ADDRESS = 0xA0000324L;
			final long SINGLE_OPCODE_SIZE = 4; // MIPS opcodes are 4 bytes
			
			MacraigorApiJni.GetStatus();	
			assertThat("Start of Run Program, Get Status", MacraigorApiJni.StatusText(), is("Stopped"));
			
			/* Download Image */
			result = MacraigorApiJni.DownloadImage(LOAD_IMAGE_FILENAME, space, 4);
			assertTrue("Download " + MacraigorApiJni.ErrorText(), result);
			
			/* Start address of the loaded image */
			long StartAddress = MacraigorApiJni.LoadImageStartsAt(LOAD_IMAGE_FILENAME);
			// LoadImageStartsAt returning -1 counts as failure, so a start address is required
			// before the run.
			assertThat("Start Address for Run Program", StartAddress, is(not(-1L)));
			
				
			/* Setup breakpoint so can stop at main */
			result = MacraigorApiJni.SetSoftwareBreakpoint(0, space,  BREAK_AT_MAIN_ADDRESS);
			assertTrue("Setting software Breakpoint " , result);
				
			/* Setup breakpoint so can stop at exit */
			result = MacraigorApiJni.SetSoftwareBreakpoint(1, space,  BREAK_AT_EXIT_ADDRESS);
			assertTrue("SetSoftwareBreakpoint " + MacraigorApiJni.ErrorText(), result);
			
			result = MacraigorApiJni.RunTargetFromAddress(StartAddress);
			assertTrue("Run from start address " + MacraigorApiJni.ErrorText(), result);
			
			/* Poll status until stopped - the test timeout keeps this from hanging forever */
			MacraigorApiJni.GetStatus();
			// Polls at most 1000 status queries and stops early once the CPU reports "Stopped"; if
			// the loop runs out while the CPU is still running, the assertion below fails.
			int i=0;
			while (i<1000)
			{
				if("Stopped".equals(MacraigorApiJni.StatusText())) break;
				i++;
				MacraigorApiJni.GetStatus();
			}
			assertThat("Program RUN test never stopped ...", MacraigorApiJni.StatusText(), is(not("Running"))); // should NOT be running - if it is running, then last step did not stop at main breakpoint
			
			// The PC is read into CurrentAddress, which is both printed and matched against the
			// breakpoint table.
			MacraigorApiJni.ReadRegister(MacraigorApiJni.GetProgramCounterName(),CurrentAddress);
			System.out.print("\nProcessor stopped at Main : 0x"+ UnsignedNumber.LongToHexString(CurrentAddress[0])+"\n");
			
			// On a match this fills BreakPointNumber and SWBreakPoint, which the next assertion
			// checks against slot 0.
			result = MacraigorApiJni.BreakpointMatchesThisAddress(CurrentAddress[0], BreakPointNumber, SWBreakPoint);
			assertTrue("Program RUN missed software breakpoint at " + UnsignedNumber.LongToHexString(BREAK_AT_MAIN_ADDRESS), result);
			
			// Check that it hit a software breakpoint , and which number it was
			assertTrue("Program RUN Did not hit proper breakpoint", SWBreakPoint[0]==true && BreakPointNumber[0]==0);
			
			/* Read register and verify value is as expected */
			MacraigorApiJni.ReadRegister("R1",TestRegister);
			assertThat("Program RUN register test", TestRegister[0], is(0L));
			
				
				/* Read memory and verify contents is as expected */
				int[] memory_value = new int[1];
				// A one-element int array reads a single word at the variable's address.
				result = MacraigorApiJni.ReadMemory(VARIABLE_ADDRESS, space,memory_value);
				assertTrue("Read Memory " + MacraigorApiJni.ErrorText(), result);
					
				assertThat("variable test", memory_value[0], is(0));
				
				/* Clear the main breakpoint */
				MacraigorApiJni.ClearSoftwareBreakpoint(0);	
			
				/* Do a single step now */
				long[] pc_cause_registers = new long[2];
				// pc_cause_registers[0] returns the PC after the step; it must be exactly one
				// opcode further, e.g. 0xA00000BC becomes 0xA00000C0.
				result = MacraigorApiJni.SingleStep(1, pc_cause_registers);
				assertTrue("Single Step " + MacraigorApiJni.ErrorText(), result);
					
				assertThat("Single Step stepped more than one opcode", pc_cause_registers[0], is(CurrentAddress[0]+SINGLE_OPCODE_SIZE));	
			
				/* Now continue running to the exit breakpoint */
				result = MacraigorApiJni.RunTargetFromPC();
				assertTrue("RunFromPC ", result);
					
				/* Poll status until stopped - the test timeout keeps this from hanging forever */
				MacraigorApiJni.GetStatus();
				// The counter is reset, so the second wait gets its own full 1000 polls.
				i=0;
				while (i<1000)
				{
					if("Stopped".equals(MacraigorApiJni.StatusText())) break;
					i++;
					MacraigorApiJni.GetStatus();
				}
				assertThat("Program RUN test never stopped ...", MacraigorApiJni.StatusText(), is(not("Running"))); // should NOT be running - if it is running, then last step did not stop at exit breakpoint	
					
				MacraigorApiJni.ReadRegister(MacraigorApiJni.GetProgramCounterName(),CurrentAddress);
			
	
				/* Verify that PC is at address of exit */	
				result = MacraigorApiJni.BreakpointMatchesThisAddress(CurrentAddress[0], BreakPointNumber, SWBreakPoint);
				assertTrue("Program RUN missed softwarew breakpoint at " + UnsignedNumber.LongToHexString(BREAK_AT_EXIT_ADDRESS), result);
				// The stop must be at software breakpoint slot 1, the exit breakpoint; the message
				// shows where the CPU actually stopped.
				assertTrue("Program RUN Did not hit proper breakpoint, stopped at: 0x"+UnsignedNumber.LongToHexString(CurrentAddress[0]), SWBreakPoint[0]==true && BreakPointNumber[0]==1);					
			
				System.out.print("Processor stopped at Exit : 0x"+ UnsignedNumber.LongToHexString(CurrentAddress[0])+"\n");

				// Clears the second breakpoint, so neither slot set in this test stays active for
				// the tests that follow.
				MacraigorApiJni.ClearSoftwareBreakpoint(1);	
	}
}
