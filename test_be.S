# test_be.S: the program that AlchemyPb1100's RunProgram downloads, big-endian MIPS32.
# Rebuild test_be.elf from the repo root (Debian's binutils-mips-linux-gnu):
#   mips-linux-gnu-as -EB -mips32 -o test_be.o test_be.S && mips-linux-gnu-ld -EB -N -Ttext=0xA0000000 -e start -o test_be.elf test_be.o
	.set	noreorder
	.set	noat
	.text
	.globl	start
start:
	addiu	$1, $0, 0		# clear R1, left set by earlier board tests
	jal	main
	nop

	.org	0xBC
main:
	lui	$2, %hi(variable)
	lw	$3, %lo(variable)($2)
	addiu	$3, $3, 1
	sw	$3, %lo(variable)($2)
	jal	exit
	nop

	.org	0x1C4
exit:
	j	exit
	nop

	.org	0x324
variable:
	.word	0
