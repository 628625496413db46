/*
 * MacraigorApiJni.c: stand-in for the Macraigor USB Wiggler JTAG probe, its native debug library
 * and the Alchemy Pb1100 board, behind the natives of MacraigorApiPkg.MacraigorApi.
 * It simulates the board: one AU1100 on the scan chain, 16 MB of SDRAM at physical 0, control
 * registers from physical 0x10000000 that take writes, and a small big-endian MIPS32 core that
 * runs the few instructions the board test and test_be.elf use.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define API(type, name, ...) JNIEXPORT type JNICALL Java_MacraigorApiPkg_MacraigorApi_##name(JNIEnv *e, jobject o, ##__VA_ARGS__)
#define NEED_TARGET if (!Initialized) return Fail("Target not initialized, call InitializeTarget first")
#define RAM_BYTES (16 << 20)
#define MAIN_MEMORY 0
#define PC 32
#define CAUSE 34
#define REGISTERS 35
#define BREAKPOINTS 16
#define SLICE 10000

/* The board's scan chain */
static const struct { const char *Name; jint JtagID; int IRLength; } Chain[] = {{"AU1100", 0x2020228F, 5}};
static const int ChainLength = sizeof Chain / sizeof Chain[0];
static const char *const OtherRegisters[] = {"PC", "config", "cause"};

static char Err[256], Port[32];
static const char *Status = "";
static int Connected, Initialized, Found, Running, Fresh;
static uint8_t Ram[RAM_BYTES], ControlRegister[8];
static uint32_t R[REGISTERS], Npc;
static struct { int Set; uint32_t Address; } Bp[BREAKPOINTS];

static jboolean Fail(const char *format, ...) {
	va_list args;
	va_start(args, format);
	vsnprintf(Err, sizeof Err, format, args);
	va_end(args);
	return JNI_FALSE;
}

static char *Str(JNIEnv *e, jstring s, char *buf, size_t n) {
	const char *c = (*e)->GetStringUTFChars(e, s, 0);
	snprintf(buf, n, "%s", c);
	(*e)->ReleaseStringUTFChars(e, s, c);
	return buf;
}

/* Only the low 32 bits of an address count; kseg0/kseg1 map it to physical & 0x1FFFFFFF */
static uint8_t *Mem(uint32_t address, int n, int write) {
	uint32_t p = address & 0x1FFFFFFF;
	if (p + n <= RAM_BYTES) return Ram + p;
	if (write && p >= 0x10000000) return ControlRegister;
	Fail("No memory at 0x%08X", address);
	return 0;
}

static uint32_t Get(const uint8_t *p, int n) {
	uint32_t v = 0;
	while (n--) v = v << 8 | *p++;
	return v;
}

static void Put(uint8_t *p, uint32_t v, int n) {
	while (n--) p[n] = v, v >>= 8;
}

static char *RegName(int i, char b[8]) {
	if (i < PC) snprintf(b, 8, "R%d", i); else snprintf(b, 8, "%s", OtherRegisters[i - PC]);
	return b;
}

static int RegIndex(const char *name) {
	char b[8];
	for (int i = 0; i < REGISTERS; i++) if (!strcmp(RegName(i, b), name)) return i;
	return -1;
}

static int Halt(const char *why) {
	Running = 0;
	Fail("Core halted: %s 0x%08X", why, R[PC]);
	return 0;
}

/* Executes one instruction; its writes to R0 are dropped, so R0 stays 0 */
static int Step(void) {
	uint8_t *p = Mem(R[PC], 4, 0);
	if (!p) return Halt("fetch outside memory at");
	uint32_t op = Get(p, 4), s = op >> 21 & 31, t = op >> 16 & 31, rs = R[s], rt = R[t];
	uint32_t imm = (int16_t)op, next = Npc + 4, d = 0, v = 0;
	switch (op >> 26) {
	case 0: /* sll */
		if (op & 0x3F) return Halt("unknown opcode at");
		d = op >> 11 & 31, v = rt << (op >> 6 & 31);
		break;
	case 3: /* jal */
		R[31] = Npc + 4;
		/* fall through */
	case 2: /* j */
		next = (Npc & 0xF0000000) | (op & 0x03FFFFFF) << 2;
		break;
	case 8: /* addi */
	case 9: /* addiu */
		d = t, v = rs + imm;
		break;
	case 15: /* lui */
		d = t, v = op << 16;
		break;
	case 35: /* lw */
		if (!(p = Mem(rs + imm, 4, 0))) return Halt("load outside memory at");
		d = t, v = Get(p, 4);
		break;
	case 43: /* sw */
		if (!(p = Mem(rs + imm, 4, 1))) return Halt("store outside memory at");
		Put(p, rt, 4);
		break;
	default:
		return Halt("unknown opcode at");
	}
	if (d) R[d] = v;
	R[PC] = Npc, Npc = next;
	return 1;
}

static int BreakpointAt(uint32_t address) {
	for (int i = 0; i < BREAKPOINTS; i++) if (Bp[i].Set && Bp[i].Address == address) return i;
	return -1;
}

static jboolean Run(uint32_t pc, uint32_t npc) {
	NEED_TARGET;
	R[PC] = pc, Npc = npc, Running = Fresh = 1;
	return JNI_TRUE;
}

/* Reads a whole big-endian MIPS ELF32 file; NULL with ErrorText when it can't */
static uint8_t *ReadElf(JNIEnv *e, jstring file) {
	char name[256];
	FILE *f = fopen(Str(e, file, name, sizeof name), "rb");
	if (!f) return Fail("Cannot read image %s", name), NULL;
	fseek(f, 0, SEEK_END);
	long n = ftell(f);
	uint8_t *b = malloc(n > 52 ? n : 52);
	rewind(f);
	if (fread(b, 1, n, f) != (size_t)n || n < 52 || memcmp(b, "\177ELF\1\2", 6) || Get(b + 18, 2) != 8) {
		free(b), b = NULL;
		Fail("%s is not a big-endian MIPS ELF32 image", name);
	}
	fclose(f);
	return b;
}

/* Moves data between a Java int[] (32-bit words) or byte[] and target memory */
static jboolean Move(JNIEnv *e, jlong address, jint space, jarray data, int size, int write, int verify) {
	NEED_TARGET;
	if (space != MAIN_MEMORY) return Fail("Unknown address space %d", space);
	jsize n = (*e)->GetArrayLength(e, data);
	uint8_t *a = (*e)->GetPrimitiveArrayCritical(e, data, 0), *p;
	int ok = 1;
	for (jsize i = 0; ok && i < n; i++) {
		uint32_t at = address + i * size, v = size == 4 ? (uint32_t)((jint *)a)[i] : a[i];
		if (!(ok = (p = Mem(at, size, write)) != NULL)) break;
		if (!write) {
			if (size == 4) ((jint *)a)[i] = Get(p, 4); else a[i] = *p;
			continue;
		}
		Put(p, v, size);
		if (verify && !(ok = (p = Mem(at, size, 0)) != NULL && Get(p, size) == v))
			Fail("Verify failed at 0x%08X", at);
	}
	(*e)->ReleasePrimitiveArrayCritical(e, data, a, 0);
	return ok;
}

API(jboolean, SetConnection, jstring device, jstring port, jstring options) {
	char d[64], p[32];
	Str(e, device, d, sizeof d), Str(e, port, p, sizeof p);
	if (strcmp(d, "UsbWiggler")) return Fail("Unknown JTAG device %s", d);
	if (strncmp(p, "USB", 3) || !p[3] || strspn(p + 3, "0123456789") != strlen(p + 3)) return Fail("Unknown port %s for %s", p, d);
	/* Selecting the probe already in use keeps the target as it is */
	if (!Connected || strcmp(p, Port)) Initialized = Running = 0;
	Connected = 1;
	strcpy(Port, p);
	return JNI_TRUE;
}

API(jstring, ErrorText) {
	return (*e)->NewStringUTF(e, Err);
}

API(jboolean, AnalyzeJtagScanChain, jint speed) {
	if (!Connected) return Fail("No JTAG probe connected, call SetConnection first");
	Found = ChainLength;
	return JNI_TRUE;
}

API(jint, JtagScanChainDeviceCount) {
	return Found;
}

API(jint, JtagScanChainJtagID, jint index) {
	return index >= 0 && index < Found ? Chain[index].JtagID : 0;
}

API(jint, JtagScanChainIRLength) {
	int length = 0;
	for (int i = 0; i < Found; i++) length += Chain[i].IRLength;
	return length;
}

API(jboolean, InitializeTarget, jint speed, jobjectArray cpuList) {
	char name[64];
	if (!Java_MacraigorApiPkg_MacraigorApi_AnalyzeJtagScanChain(e, o, speed)) return JNI_FALSE;
	int n = (*e)->GetArrayLength(e, cpuList);
	if (n != Found) return Fail("CPU list names %d CPUs, the scan chain has %d", n, Found);
	for (int i = 0; i < n; i++)
		if (strcmp(Str(e, (*e)->GetObjectArrayElement(e, cpuList, i), name, sizeof name), Chain[i].Name))
			return Fail("CPU %d on the scan chain is %s, not %s", i, Chain[i].Name, name);
	Initialized = 1;
	return JNI_TRUE;
}

API(jboolean, ResetHaltTarget) {
	NEED_TARGET;
	Running = R[CAUSE] = 0, R[PC] = 0xBFC00000, Npc = R[PC] + 4;
	return JNI_TRUE;
}

API(jboolean, StopTarget) {
	NEED_TARGET;
	Running = 0;
	return JNI_TRUE;
}

API(jboolean, TerminateTarget) {
	Connected = Initialized = Running = 0;
	return JNI_TRUE;
}

/* Advances a running core by one slice, stopping before an instruction with a breakpoint */
API(jboolean, GetStatus) {
	NEED_TARGET;
	for (int i = 0; Running && i < SLICE; i++) {
		if (!Fresh && BreakpointAt(R[PC]) >= 0) Running = 0;
		else Fresh = 0, Step();
	}
	Status = Running ? "Running" : "Stopped";
	return JNI_TRUE;
}

API(jstring, StatusText) {
	return (*e)->NewStringUTF(e, Status);
}

API(jint, DecodeAddressSpace, jstring name) {
	char n[64];
	if (!strcmp(Str(e, name, n, sizeof n), "MainMemory")) return MAIN_MEMORY;
	Fail("Unknown address space %s", n);
	return -1;
}

API(jboolean, WriteMemory__JIZ_3I, jlong address, jint space, jboolean verify, jintArray data) {
	return Move(e, address, space, data, 4, 1, verify);
}

API(jboolean, WriteMemory__JIZ_3B, jlong address, jint space, jboolean verify, jbyteArray data) {
	return Move(e, address, space, data, 1, 1, verify);
}

API(jboolean, ReadMemory__JI_3I, jlong address, jint space, jintArray data) {
	return Move(e, address, space, data, 4, 0, 0);
}

API(jboolean, ReadMemory__JI_3B, jlong address, jint space, jbyteArray data) {
	return Move(e, address, space, data, 1, 0, 0);
}

/* Writes the address, then its complement, to each accessSize unit and reads them back */
API(jboolean, RAMTest, jlong address, jint space, jint accessSize, jint size) {
	NEED_TARGET;
	if (space != MAIN_MEMORY) return Fail("Unknown address space %d", space);
	if (accessSize < 1 || accessSize > 4) return Fail("No access size %d", accessSize);
	uint8_t *p;
	for (uint32_t pattern = 0, i; pattern < 2; pattern++) {
		for (i = 0; i < (uint32_t)size; i += accessSize)
			if (!(p = Mem(address + i, accessSize, 1))) return JNI_FALSE;
			else Put(p, (address + i) ^ -pattern, accessSize);
		for (i = 0; i < (uint32_t)size; i += accessSize)
			if (!(p = Mem(address + i, accessSize, 0)) || Get(p, accessSize) != (((address + i) ^ -pattern) & (~0u >> (32 - 8 * accessSize))))
				return Fail("RAM test failed at 0x%08X", (uint32_t)(address + i));
	}
	return JNI_TRUE;
}

/* Registers are 32-bit: writes keep the low half, reads are zero-extended; R0 stays 0 */
static jboolean MoveRegisters(JNIEnv *e, jstring first, jlongArray values, int write) {
	char name[64];
	NEED_TARGET;
	int r = RegIndex(Str(e, first, name, sizeof name));
	jsize n = (*e)->GetArrayLength(e, values);
	if (r < 0 || r + n > REGISTERS) return Fail("Unknown register %s, or too many from it", name);
	jlong *v = (*e)->GetLongArrayElements(e, values, 0);
	for (int i = 0; i < n; i++)
		if (write) R[r + i] = r + i ? v[i] : 0; else v[i] = R[r + i];
	if (write && r <= PC && r + n > PC) Npc = R[PC] + 4;
	(*e)->ReleaseLongArrayElements(e, values, v, 0);
	return JNI_TRUE;
}

API(jboolean, WriteRegister, jstring first, jlongArray values) {
	return MoveRegisters(e, first, values, 1);
}

API(jboolean, ReadRegister, jstring first, jlongArray values) {
	return MoveRegisters(e, first, values, 0);
}

API(jint, GeneralPurposeRegisterListCount) {
	return 32;
}

API(jstring, GeneralPurposeRegisterNameList, jint index) {
	char b[8];
	return index >= 0 && index < 32 ? (*e)->NewStringUTF(e, RegName(index, b)) : NULL;
}

API(jboolean, ReadGeneralPurposeRegisters, jlongArray values) {
	return MoveRegisters(e, (*e)->NewStringUTF(e, "R0"), values, 0);
}

API(jstring, GetProgramCounterName) {
	char b[8];
	return (*e)->NewStringUTF(e, RegName(PC, b));
}

/* Copies each PT_LOAD segment to its address, zero-filling past its file size */
API(jboolean, DownloadImage, jstring file, jint space, jint accessSize) {
	NEED_TARGET;
	uint8_t *b = ReadElf(e, file), *p;
	if (!b) return JNI_FALSE;
	int ok = 1;
	for (uint32_t h = 0; ok && h < Get(b + 44, 2); h++) {
		uint8_t *ph = b + Get(b + 28, 4) + h * Get(b + 42, 2);
		if (Get(ph, 4) != 1) continue;
		uint32_t offset = Get(ph + 4, 4), address = Get(ph + 8, 4), fileSize = Get(ph + 16, 4), memorySize = Get(ph + 20, 4);
		for (uint32_t i = 0; ok && i < memorySize; i++)
			if ((ok = (p = Mem(address + i, 1, 1)) != NULL)) *p = i < fileSize ? b[offset + i] : 0;
	}
	free(b);
	return ok;
}

API(jlong, LoadImageStartsAt, jstring file) {
	uint8_t *b = ReadElf(e, file);
	jlong start = b ? (jlong)Get(b + 24, 4) : -1;
	free(b);
	return start;
}

API(jboolean, SetSoftwareBreakpoint, jint number, jint space, jlong address) {
	NEED_TARGET;
	if (number < 0 || number >= BREAKPOINTS) return Fail("No breakpoint number %d", number);
	Bp[number].Set = 1, Bp[number].Address = address;
	return JNI_TRUE;
}

API(jboolean, ClearSoftwareBreakpoint, jint number) {
	NEED_TARGET;
	if (number < 0 || number >= BREAKPOINTS) return Fail("No breakpoint number %d", number);
	Bp[number].Set = 0;
	return JNI_TRUE;
}

API(jboolean, BreakpointMatchesThisAddress, jlong address, jintArray number, jbooleanArray software) {
	jint i = BreakpointAt(address);
	jboolean yes = JNI_TRUE;
	if (i < 0) return JNI_FALSE;
	(*e)->SetIntArrayRegion(e, number, 0, 1, &i);
	(*e)->SetBooleanArrayRegion(e, software, 0, 1, &yes);
	return JNI_TRUE;
}

API(jboolean, RunTargetFromAddress, jlong address) {
	return Run(address, address + 4);
}

API(jboolean, RunTargetFromPC) {
	return Run(R[PC], Npc);
}

API(jboolean, SingleStep, jint count, jlongArray pcAndCause) {
	NEED_TARGET;
	for (int i = 0; i < count; i++) if (!Step()) return JNI_FALSE;
	jlong v[2] = {R[PC], R[CAUSE]};
	(*e)->SetLongArrayRegion(e, pcAndCause, 0, 2, v);
	return JNI_TRUE;
}
