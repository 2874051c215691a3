// Stand-in for the on-device barcode detector (a host); only release() is called.
package barcode;

public final class BarcodeDetector {
    public boolean released;

    public void release() {
        this.released = true;
    }
}
