/*
 * Stand-in for the simple framework (not the framework itself): a small java.awt version of the
 * application class. It opens a window of the device's screen, ticks the application at a fixed
 * rate, paints when asked and hands keyboard and mouse events on; the mouse is the finger.
 */
package simple.core;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import simple.input.Key;
import simple.input.Keys;
import simple.video.Graphics;

public abstract class Application {
    /** Milliseconds between two ticks. */
    public static final int TICK_MS = 40;

    private static Application singleton;
    private final Device device = new Device();
    private JPanel panel;
    private long tick;

    protected Application() {
        singleton = this;
    }

    public static Application getSingleton() {
        return singleton;
    }

    public Device getDevice() {
        return device;
    }

    public abstract void update(long tick);

    public abstract void paint(Graphics g);

    public abstract void keyPressed(Key key);

    public abstract void keyReleased(Key key);

    public abstract void pointerPressed(int x, int y);

    public abstract void pointerDragged(int x, int y);

    public abstract void pointerReleased(int x, int y);

    /** Asks for a paint of the window; before run() there is no window to paint. */
    public void repaint() {
        if (panel != null) {
            panel.repaint();
        }
    }

    /** Opens the window and starts the ticks; everything then runs on the event thread. */
    public void run() {
        SwingUtilities.invokeLater(() -> {
            int w = device.getScreen().getWidth(), h = device.getScreen().getHeight();
            BufferedImage screen = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            panel = new JPanel() {
                @Override
                protected void paintComponent(java.awt.Graphics g) {
                    Graphics2D g2 = screen.createGraphics();
                    Application.this.paint(new Graphics(g2, w, h));
                    g2.dispose();
                    g.drawImage(screen, 0, 0, null);
                }
            };
            panel.setPreferredSize(new Dimension(w, h));
            MouseAdapter mouse = new MouseAdapter() {
                @Override
                public void mousePressed(MouseEvent e) {
                    pointerPressed(e.getX(), e.getY());
                }

                @Override
                public void mouseDragged(MouseEvent e) {
                    pointerDragged(e.getX(), e.getY());
                }

                @Override
                public void mouseReleased(MouseEvent e) {
                    pointerReleased(e.getX(), e.getY());
                }
            };
            panel.addMouseListener(mouse);
            panel.addMouseMotionListener(mouse);
            JFrame frame = new JFrame();
            frame.addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent e) {
                    Key k = key(e);
                    if (k != null) {
                        Application.this.keyPressed(k);
                    }
                }

                @Override
                public void keyReleased(KeyEvent e) {
                    Key k = key(e);
                    if (k != null) {
                        Application.this.keyReleased(k);
                    }
                }
            });
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.setResizable(false);
            frame.add(panel);
            frame.pack();
            frame.setVisible(true);
            new Timer(TICK_MS, e -> update(tick++)).start();
        });
    }

    /** Arrows are game actions, Enter and Space fire, digits their codes, F1 and F2 the soft keys. */
    static Key key(KeyEvent e) {
        int c = e.getKeyCode();
        switch (c) {
            case KeyEvent.VK_UP: return new Key(c, 1);
            case KeyEvent.VK_LEFT: return new Key(c, 2);
            case KeyEvent.VK_RIGHT: return new Key(c, 5);
            case KeyEvent.VK_DOWN: return new Key(c, 6);
            case KeyEvent.VK_ENTER:
            case KeyEvent.VK_SPACE: return new Key(53, 8);
            case KeyEvent.VK_F1: return new Key(Keys.KEY_FNLEFT, 0);
            case KeyEvent.VK_F2: return new Key(Keys.KEY_FNRIGHT, 0);
            default: return c >= KeyEvent.VK_0 && c <= KeyEvent.VK_9 ? new Key(c, 0) : null;
        }
    }

    public static class Device {
        private final Screen screen = new Screen();

        public Screen getScreen() {
            return screen;
        }
    }

    /** The touch screen the game is made for, 480 x 800. */
    public static class Screen {
        public int getWidth() {
            return 480;
        }

        public int getHeight() {
            return 800;
        }
    }
}
