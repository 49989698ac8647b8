package com.zenlenix.sig.engine.gl.managers;

import com.zenlenix.sig.engine.gameobjects.SIGDimension;
import com.zenlenix.sig.engine.gameobjects.SIGGameObject;
import com.zenlenix.sig.engine.gameobjects.SIGTileInfo;
import com.zenlenix.sig.engine.utils.SIGLogger;

import org.anddev.andengine.entity.layer.dynamic.tiled.map.DynamicTMXTile;

/**
 * Grid of tile occupancy indexed [row][column]; every cell holds a SIGTileInfo, never null, so
 * lookups can call it without checking.
 */
public class SIGMapMatrix {
	/**
	 * Map Matrix rows
	 */
	protected int mMatrixRows;
	/**
	 * Map Matrix Columns
	 */
	protected int mMatrixColumns;
	/**
	 * Actual Matrix
	 * <p>
	 * Only Diamond Shape Tiles. Extra tiles on horizontal and
	 * vertical axis will not be counted here
	 * </p>
	 */
	protected SIGTileInfo[][] matrix;
	
	public SIGMapMatrix(int pMapRows, int pMapColumns) {
		mMatrixRows = pMapRows;
		mMatrixColumns = pMapColumns;
		matrix = new SIGTileInfo[mMatrixRows][mMatrixColumns];
		// Fills each cell so isTileEmpty and getSigGameObject can be called on any in-bound
		// position.
		initMatrix();
	}

	protected void initMatrix() {
		for (int i = 0; i < mMatrixRows; i++) {
			for (int j = 0; j < mMatrixColumns; j++) {
				matrix[i][j] = new SIGTileInfo();
			}
		}
	}
	

	/**
	 * Check whether the current gameobject can be placed on the current
	 * row and column or not
	 * @param pSIGGameObject
	 * @param nRow
	 * @param nCol
	 * @return true - Allowed
	 * false - Not Allowed
	 */
	public boolean isBuildAllow(SIGGameObject pSIGGameObject, int nRow, int nCol) {
		boolean result = false;
		// Every cell the object would cover must be in bounds and empty; a null build matrix means
		// not allowed.
		final SIGDimension[] nBuildMatrix = pSIGGameObject.getSIGImageType().getBuildMatrix(nRow, nCol);
		if(nBuildMatrix != null) {
			for (int i = 0; i < nBuildMatrix.length; i++) {
				// Bounds are checked before indexing so an object overhanging the edge returns
				// false instead of throwing.
				if(isOutOfBound(nBuildMatrix[i].getRow(), nBuildMatrix[i].getColumn())) {
					return result;
				} else if(!matrix[nBuildMatrix[i].getRow()][nBuildMatrix[i].getColumn()].isTileEmpty()) {
					return result;
				}
			}
			result = true;
		}
		return result;
	}
	
	public SIGGameObject getGameObjectOnTile(DynamicTMXTile tile) {
		return tile == null ? null : getGameObjectOnTile(tile.getTileRow(), tile.getTileColumn());
	}
	
	/**
	 * Get the current game object which is placed on the given row and column.
	 * Otherwise returns Null
	 * @param nRow
	 * @param nCol
	 * @return SIGGameObject 
	 */
	public SIGGameObject getGameObjectOnTile(int nRow, int nCol) {
		return isOutOfBound(nRow, nCol) ? null : matrix[nRow][nCol].getSigGameObject();
	}
	
	/**
	 * Register the Gameobject(Building) into Map Matrix
	 * @param pSIGGameObject
	 * @return true - Success
	 * false - Failed 
	 */
	public boolean registerBuilding(SIGGameObject pSIGGameObject) {
		boolean result = false;
		try {
			// Uses the stored placed row and column, so those must be set before registering;
			// cells are overwritten without an emptiness check.
			final SIGDimension[] nBuildMatrix = pSIGGameObject.getSIGImageType().getBuildMatrix(pSIGGameObject.getSigGameObjectPerformanceInfo().getPlacedTileRow(),
					pSIGGameObject.getSigGameObjectPerformanceInfo().getPlacedTileColumn());
			if(nBuildMatrix != null) {
				for (int i = 0; i < nBuildMatrix.length; i++) {
					// A cell out of bounds throws here mid-loop, leaving earlier cells already
					// assigned while the method returns false.
					matrix[nBuildMatrix[i].getRow()][nBuildMatrix[i].getColumn()].setSigGameObject(pSIGGameObject);
				}
				result = true;
			}
		} catch (Exception e) {
			SIGLogger.e("Unable to Register Building in Class " + this.getClass().getName());
			SIGLogger.e(e);
		}
		return result;
	}
	
	/**
	 * UnRegister the Gameobject(Building) in Map Matrix
	 * @param pSIGGameObject
	 * @return true - Success
	 * false - Failed
	 */
	public boolean unRegisterBuilding(SIGGameObject pSIGGameObject) {
		boolean result = false;
		try {
			// Must see the same placed row and column as at registration, or different cells are
			// cleared.
			final SIGDimension[] nBuildMatrix = pSIGGameObject.getSIGImageType().getBuildMatrix(pSIGGameObject.getSigGameObjectPerformanceInfo().getPlacedTileRow(),
					pSIGGameObject.getSigGameObjectPerformanceInfo().getPlacedTileColumn());
			if(nBuildMatrix != null) {
				for (int i = 0; i < nBuildMatrix.length; i++) {
					matrix[nBuildMatrix[i].getRow()][nBuildMatrix[i].getColumn()].setSigGameObject(null);
				}
				result = true;
			}
		} catch (Exception e) {
			SIGLogger.e("Unable to UnRegister Building in Class " + this.getClass().getName());
			SIGLogger.e(e);
		}
		return result;
	}
	
	/**
	 * Check the given row nRow and column nCol is exists or not in current map context.
	 * @param nRow
	 * @param nCol
	 * @return true - Row,Column are not exists
	 * false - Row,Column are exists
	 */
	public boolean isOutOfBound(int nRow, int nCol) {
		// Valid rows are 0 to mMatrixRows - 1 and columns 0 to mMatrixColumns - 1.
		return (nRow < 0 || nCol < 0 || nRow >= mMatrixRows || nCol >= mMatrixColumns) ? true : false;
	}
	
	/**
	 * Expands the Map rows and columns
	 * @param rows
	 * @param columns
	 */
	public void expandMap(int rows, int columns) {
		// Grows only toward higher indices: a 10x10 map expanded by 2,3 becomes 12x13, with old
		// cells at the same positions.
		final int nRows = mMatrixRows+rows ;
		final int nCols = mMatrixColumns+columns;
		SIGTileInfo[][] nMapMatrix = new SIGTileInfo[nRows][nCols];
		
		for (int i = 0; i < nRows; i++) {
			for (int j = 0; j < nCols; j++) {
				if(i < mMatrixRows && j < mMatrixColumns) {
					// Existing SIGTileInfo objects are reused, not copied, so placed objects keep
					// their registrations.
					nMapMatrix[i][j] = this.matrix[i][j];
				} else {		
					nMapMatrix[i][j] = new SIGTileInfo();
				}
			}
		}
		mMatrixRows = nRows;
		mMatrixColumns = nCols;
		this.matrix = nMapMatrix;
	}
	
}
