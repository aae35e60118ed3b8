/*
 * Maps the package name of the app that installed this one to a closed set of Installer kinds,
 * whose toString gives a display name. forInstallerPackage checks four known package names
 * case-insensitively, wraps any other non-null name in a CustomInstaller and gives
 * UnknownInstaller for null.
 */
package app.install;

public abstract class Installer {
	/**
	 * The literal is the receiver of each equalsIgnoreCase, so a null argument fails every check
	 * and reaches UnknownInstaller without throwing; "COM.ANDROID.VENDING", for example, still
	 * yields PlayStoreInstaller.
	 */
	@SuppressWarnings("RedundantIfStatement")
	static Installer forInstallerPackage (final String installerPackage) {
		if ("com.android.vending".equalsIgnoreCase(installerPackage)) return new PlayStoreInstaller();
		if ("com.amazon.venezia".equalsIgnoreCase(installerPackage)) return new AmazonAppstoreInstaller();
		if ("com.amazon.mshop.android".equalsIgnoreCase(installerPackage)) return new AmazonUndergroundInstaller();
		if ("com.google.android.packageinstaller".equalsIgnoreCase(installerPackage)) return new PackageInstallerInstaller();
		if (null != installerPackage) return new CustomInstaller(installerPackage);
		return new UnknownInstaller();
	}

	/**
	 * Private, so only the nested classes can extend Installer and the set of kinds stays fixed.
	 */
	private Installer() {
	}

	public static final class PlayStoreInstaller extends Installer {
		@Override
		public String toString() {
			return "Google Play Store";
		}
	}

	public static final class AmazonAppstoreInstaller extends Installer {
		@Override
		public String toString() {
			return "Amazon Appstore";
		}
	}

	public static final class AmazonUndergroundInstaller extends Installer {
		@Override
		public String toString() {
			return "Amazon Underground";
		}
	}

	public static final class PackageInstallerInstaller extends Installer {
		@Override
		public String toString() {
			return "Package Installer";
		}
	}

	public static final class CustomInstaller extends Installer {
		private final String packageName;

		/**
		 * Reached only through forInstallerPackage, which passes a non-null name; toString echoes
		 * it unchanged.
		 */
		private CustomInstaller (final String packageName) {
			this.packageName = packageName;
		}

		@Override
		public String toString() {
			return packageName;
		}
	}

	public static final class UnknownInstaller extends Installer {
		@Override
		public String toString() {
			return "Unknown";
		}
	}
}
