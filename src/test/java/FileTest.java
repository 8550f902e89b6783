/*
 * Checks file handling. Memory is saved as text and opened back into both 256-byte banks. The log
 * text is saved. Opening a missing file leaves memory as it was. The save format marks the lower
 * bank with parentheses and the upper bank with brackets, giving upper addresses relative to 100h.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import base.status;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void savedMemoryOpensBackIntoBothBanks() throws Exception {
	KUE k = Sim.kue();
	// i*7+3 gives a varied byte for each of the 512 addresses. The cast wraps it, so the check
	// masks with FF: i=40 gives 283, which is 1Bh.
	for (int i = 0; i < 512; i++)
	    status.Mem.write(i, (byte)(i * 7 + 3));
	String path = dir.getRoot() + "/mem.txt";
	k.SaveText(path, k.memoryEditor.GetMemoryDumpForSave());
	// Memory is cleared between save and open, so every value read back must come from the file.
	KUE.memoryReset();
	k.OpenMemory(path);
	for (int i = 0; i < 512; i++)
	    assertEquals("address " + i, (i * 7 + 3) & 0xFF, status.Mem.read(i));
    }

    @Test
    public void saveLogWritesTheLogText() throws Exception {
	KUE k = Sim.kue();
	Sim.load(0x00);
	Sim.menu("Start Log");
	Sim.run(k.Bsi);
	String path = dir.getRoot() + "/log.txt";
	k.SaveText(path, k.logWindow.getLog());
	assertTrue(k.logWindow.getLog().length() > 0);
	assertEquals(k.logWindow.getLog(), new String(Files.readAllBytes(new File(path).toPath())));
    }

    @Test
    public void openingAMissingFileLeavesMemoryAsItWas() {
	KUE k = Sim.kue();
	Sim.load(0x62, 0x05);
	k.OpenMemory(dir.getRoot() + "/none.txt");
	assertEquals(0x62, status.Mem.read(0));
	assertEquals(0x05, status.Mem.read(1));
    }

    @Test
    public void saveFormatTagsTheLowerBankInParenthesesAndTheUpperInBrackets() {
	KUE.memoryReset();
	status.Mem.write(0xF0, (byte)0xAB);
	status.Mem.write(0x110, (byte)0xCD);
	String dump = Sim.kue().memoryEditor.GetMemoryDumpForSave();
	// 0F0h is in the lower bank and prints as (F0). 110h is in the upper bank and prints as [10],
	// its offset from 100h.
	assertTrue(dump.contains("\n(F0) : AB 00 "));
	assertTrue(dump.contains("\n[10] : CD 00 "));
	assertTrue(dump.contains("\n[F0] : 00 "));
    }
}
