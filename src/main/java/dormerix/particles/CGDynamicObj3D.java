package dormerix.particles;

import dormerix.core.CGDIS;
import dormerix.core.Log;
import dormerix.graphic3d.MatrixF44;
import dormerix.graphic3d.VectorF3;
import dormerix.system.FileManager;
import dormerix.system.Platform;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class CGDynamicObj3D {
    public static final int ePause = 2;
    public static final int eStart = 1;
    public static final int eStep = 3;
    public static final int eStop = 0;
    public static final int __CACHE_SIZE__ = 64;
    private static CGDynamicObj3D[] m_DynamicObjectsCacheArray = new CGDynamicObj3D[__CACHE_SIZE__];
    private static int m_DynamicObjectsCacheCurrentElement = 63;
    private static CGEmiter3D[] m_EmitersCacheArray = new CGEmiter3D[256];
    private static int m_EmitersCacheCurrentElement = 255;
    private static CGEmiterParams[] m_EmiterParamsCacheArray = new CGEmiterParams[256];
    private static int m_EmiterParamsCacheCurrentElement = 255;
    private static CGParticle3D[] m_ParticlesCacheArray = new CGParticle3D[1024];
    private static int m_ParticlesCacheCurrentElement = 1023;
    private static CGParticleParams[] m_ParticleParamsCacheArray = new CGParticleParams[256];
    private static int m_ParticleParamsCacheCurrentElement = 255;
    private static float m_fGlobalScale = 0.0f;
    private static Vector<CGDynamicObj3D> m_CurrentDynamicsArray = new Vector<>();
    private static CGParticlePlanarObject3D m_pParticlePlanarObject = null;
    public static boolean m_bReadFromNetwork = false;
    private static Vector<CGDynamicObj3D> m_TemplatesMap = new Vector<>();
    char m_bIsTemplate;
    char m_bVisible;
    Vector<CGEmiterParams> m_arrEmiterParamsArray;
    Vector<CGEmiter3D> m_arrEmitersArray;
    Vector<CGParticleParams> m_arrParticleParamsArray;
    int m_bIsStarted;
    int m_dwLastTime;
    int m_nSelectedIndex;
    protected MatrixF44 m_WorldMatrix;
    String m_szTemplateName;

    public CGDynamicObj3D() {
        this.m_bIsTemplate = 0;
        this.m_szTemplateName = null;
        this.m_WorldMatrix = new MatrixF44();
        this.m_dwLastTime = 0;
        this.m_bIsStarted = eStop;
        this.m_arrEmitersArray = new Vector<>();
        this.m_arrEmiterParamsArray = new Vector<>();
        this.m_arrParticleParamsArray = new Vector<>();
        this.m_nSelectedIndex = -1;
        MatrixF44.MatrixF44_Identity(this.m_WorldMatrix);
        this.m_bVisible = 1;
    }

    public int Load(String szFileName) {
        Destroy();
        InputStream File = null;
        try {
            if (m_bReadFromNetwork) {
                File = FileManager.OpenURLFile(szFileName);
            }
            if (File == null) {
                File = FileManager.OpenFile(szFileName);
            }
            if (File == null) {
                return 0;
            }
            DataInputStream DataStream = new DataInputStream(File);
            int nEmiterParamsSize = CGDIS.readInt(DataStream);
            for (int i = 0; i < nEmiterParamsSize; i++) {
                CGEmiterParams pEmiterParams = NewEmiterParams();
                pEmiterParams.Load(DataStream);
                this.m_arrEmiterParamsArray.addElement(pEmiterParams);
            }
            int nParticleParamsSize = CGDIS.readInt(DataStream);
            for (int i = 0; i < nParticleParamsSize; i++) {
                CGParticleParams pParticleParams = NewParticleParams();
                pParticleParams.Load(DataStream);
                this.m_arrParticleParamsArray.addElement(pParticleParams);
            }
            int nEmiterSize = CGDIS.readInt(DataStream);
            for (int i = 0; i < nEmiterSize; i++) {
                CGEmiter3D pEmiter = NewEmiter();
                pEmiter.Load(DataStream);
                CGEmiterParams pEmiterParams = FindEmiterParamsByName(pEmiter.m_szEmiterParamsName);
                CGParticleParams pParticleParams = FindParticleParamsByName(pEmiter.m_szParticleParamsName);
                if (!(pParticleParams == null || pEmiterParams == null)) {
                    pEmiter.SetEmiterParams(pEmiterParams);
                    pEmiter.SetParticleParams(pParticleParams);
                    this.m_arrEmitersArray.addElement(pEmiter);
                }
            }
            this.m_nSelectedIndex = -1;
            int size = this.m_arrEmitersArray.size();
            for (int i = 0; i < size; i++) {
                this.m_arrEmitersArray.elementAt(i).Bezier();
            }
            return 1;
        } catch (Exception e) {
            Log.DEBUG_LOG(Log.LOG_INFOS, "DynamicObj " + szFileName + " loading error!!!");
            return 0;
        } finally {
            try {
                if (File != null) {
                    File.close();
                }
            } catch (IOException e) {
            }
        }
    }

    public void Start() {
        if (this.m_bIsStarted == eStop) {
            for (int i = 0; i < this.m_arrEmitersArray.size(); i++) {
                this.m_arrEmitersArray.elementAt(i).Initialize(this.m_arrEmitersArray.elementAt(i).GetMaxParticles());
                this.m_arrEmitersArray.elementAt(i).SetWorldMatrix(this.m_WorldMatrix);
                this.m_dwLastTime = 0;
            }
        }
        this.m_bIsStarted = eStart;
    }

    public void Step() {
        this.m_bIsStarted = eStart;
        Render(25);
        this.m_bIsStarted = ePause;
    }

    public void Stop() {
        for (int i = 0; i < this.m_arrEmitersArray.size(); i++) {
            this.m_arrEmitersArray.elementAt(i).Stop();
        }
        this.m_bIsStarted = eStop;
    }

    public void StopWait() {
        for (int i = 0; i < this.m_arrEmitersArray.size(); i++) {
            this.m_arrEmitersArray.elementAt(i).StopWait();
        }
    }

    public void Pause() {
        this.m_bIsStarted = ePause;
    }

    public boolean IsStarted() {
        return this.m_bIsStarted == eStart;
    }

    public boolean IsPaused() {
        return this.m_bIsStarted == ePause;
    }

    public boolean IsStoped() {
        return this.m_bIsStarted == eStop;
    }

    public int IsLooped() {
        for (int i = 0; i < this.m_arrEmitersArray.size(); i++) {
            if (this.m_arrEmitersArray.elementAt(i).IsTypeLooped() > 0) {
                return 1;
            }
        }
        return 0;
    }

    public void SetDisplayEmiters(byte bFlag) {
        for (int i = 0; i < this.m_arrEmitersArray.size(); i++) {
            this.m_arrEmitersArray.elementAt(i).SetDisplayEmiter(bFlag);
        }
    }

    public byte GetDisplayEmiters() {
        if (this.m_arrEmitersArray.size() > 0) {
            return this.m_arrEmitersArray.elementAt(0).IsDisplayedEmiter();
        }
        return 0;
    }

    public void SetWorldMatrix(MatrixF44 pMatrix) {
        MatrixF44.MatrixF44_Copy(pMatrix, this.m_WorldMatrix);
        for (int i = 0; i < this.m_arrEmitersArray.size(); i++) {
            this.m_arrEmitersArray.elementAt(i).SetWorldMatrix(this.m_WorldMatrix);
        }
    }

    public void AddEmiter() {
        CGEmiterParams pEmiterParams = NewEmiterParams();
        if (this.m_arrEmiterParamsArray.size() == 0) {
            pEmiterParams.m_szName = "E";
        } else {
            pEmiterParams.m_szName = this.m_arrEmiterParamsArray.elementAt(this.m_arrEmiterParamsArray.size() - 1).m_szName;
            pEmiterParams.m_szName = pEmiterParams.m_szName + "*";
        }
        this.m_arrEmiterParamsArray.addElement(pEmiterParams);
        CGParticleParams pParticleParams = NewParticleParams();
        if (this.m_arrParticleParamsArray.size() == 0) {
            pParticleParams.m_szName = "P";
        } else {
            pParticleParams.m_szName = this.m_arrParticleParamsArray.elementAt(this.m_arrParticleParamsArray.size() - 1).m_szName;
            pParticleParams.m_szName = pParticleParams.m_szName + "*";
        }
        this.m_arrParticleParamsArray.addElement(pParticleParams);
        CGEmiter3D pEmiter = NewEmiter();
        this.m_arrEmitersArray.addElement(pEmiter);
        pEmiter.SetEmiterParams(pEmiterParams);
        pEmiter.SetParticleParams(pParticleParams);
        if (this.m_arrEmitersArray.size() == 1) {
            pEmiter.SetName("G", "");
        } else {
            pEmiter.SetName(this.m_arrEmitersArray.elementAt(this.m_arrEmitersArray.size() - 2).GetName(), "*");
        }
    }

    public void AddEmiterCopyFrom(int nNum) {
        if (nNum >= 0 && nNum < this.m_arrEmitersArray.size()) {
            CGEmiter3D pEmiter = NewEmiter();
            this.m_arrEmitersArray.addElement(pEmiter);
            pEmiter.SetName(this.m_arrEmitersArray.elementAt(this.m_arrEmitersArray.size() - 2).GetName(), "*");
            pEmiter.CopyFrom(this.m_arrEmitersArray.elementAt(nNum));
        }
    }

    public void RemoveEmiter(int nNum) {
        if (nNum >= 0 && nNum < this.m_arrEmitersArray.size()) {
            this.m_arrEmitersArray.removeElementAt(nNum);
        }
    }

    public CGEmiter3D GetEmiter(int nSelected) {
        if (nSelected >= 0 && nSelected < this.m_arrEmitersArray.size()) {
            return this.m_arrEmitersArray.elementAt(nSelected);
        }
        return null;
    }

    public int GetEmitersSize() {
        return this.m_arrEmitersArray.size();
    }

    void SelectEmiter(int nSelected) {
        if (nSelected < 0 || nSelected >= this.m_arrEmitersArray.size()) {
            this.m_nSelectedIndex = -1;
        } else {
            this.m_nSelectedIndex = nSelected;
        }
    }

    CGEmiter3D GetSelectedEmiter() {
        if (this.m_nSelectedIndex < 0 || this.m_nSelectedIndex >= this.m_arrEmitersArray.size()) {
            return null;
        }
        return this.m_arrEmitersArray.elementAt(this.m_nSelectedIndex);
    }

    public void Update(int delta) {
        CGParticlePlanarObject3D.m_nActive = 1;
        Render(delta);
    }

    public void Render(int delta) {
        int nWhatRender = 0;
        if (this.m_bIsStarted == eStop) {
            return;
        }
        if (this.m_bIsStarted == ePause) {
            nWhatRender = 1;
        } else {
            this.m_dwLastTime += delta;
        }
        if (IsLooped() > 0) {
            SetWorldMatrix(this.m_WorldMatrix);
        } else {
            SetWorldMatrix(this.m_WorldMatrix);
        }
        int i = 0;
        int nThreads = 0;
        while (i < this.m_arrEmitersArray.size()) {
            if (this.m_arrEmitersArray.elementAt(i).GetFlag() != CGEmiter3D.eFlag_Done) {
                this.m_arrEmitersArray.elementAt(i).Update(this.m_dwLastTime, (byte) nWhatRender);
                nThreads++;
            }
            i++;
        }
        // no active emitter left: the object stops itself
        if (nThreads == 0) {
            this.m_bIsStarted = eStop;
        }
    }

    public void Destroy() {
        for (int i = 0; i < this.m_arrEmitersArray.size(); i++) {
            CGEmiter3D pEmiter = this.m_arrEmitersArray.elementAt(i);
            if (pEmiter != null) {
                pEmiter.Destroy();
                DeleteEmiter(pEmiter);
            }
        }
        this.m_arrEmitersArray.removeAllElements();
        if (GetTemplateFlag() > 0) {
            for (int i = 0; i < this.m_arrEmiterParamsArray.size(); i++) {
                CGEmiterParams pEmiterParams = this.m_arrEmiterParamsArray.elementAt(i);
                if (pEmiterParams != null) {
                    DeleteEmiterParams(pEmiterParams);
                }
            }
            this.m_arrEmiterParamsArray.removeAllElements();
            for (int i = 0; i < this.m_arrParticleParamsArray.size(); i++) {
                CGParticleParams pParticleParams = this.m_arrParticleParamsArray.elementAt(i);
                if (pParticleParams != null) {
                    DeleteParticleParams(pParticleParams);
                }
            }
            this.m_arrParticleParamsArray.removeAllElements();
        } else {
            this.m_arrEmiterParamsArray.removeAllElements();
            this.m_arrParticleParamsArray.removeAllElements();
        }
        this.m_bIsStarted = eStop;
        this.m_nSelectedIndex = -1;
        this.m_bIsTemplate = 0;
    }

    public int GetEmiterParamsSize() {
        return this.m_arrEmiterParamsArray.size();
    }

    CGEmiterParams GetEmiterParams(int nSelected) {
        if (nSelected >= 0 && nSelected < this.m_arrEmiterParamsArray.size()) {
            return this.m_arrEmiterParamsArray.elementAt(nSelected);
        }
        return null;
    }

    int GetParticleParamsSize() {
        return this.m_arrParticleParamsArray.size();
    }

    CGParticleParams GetParticleParams(int nSelected) {
        if (nSelected >= 0 && nSelected < this.m_arrParticleParamsArray.size()) {
            return this.m_arrParticleParamsArray.elementAt(nSelected);
        }
        return null;
    }

    public CGEmiterParams FindEmiterParamsByName(String szName) {
        for (int i = 0; i < this.m_arrEmiterParamsArray.size(); i++) {
            if (szName.intern() == this.m_arrEmiterParamsArray.elementAt(i).m_szName.intern()) {
                return this.m_arrEmiterParamsArray.elementAt(i);
            }
        }
        return null;
    }

    public CGParticleParams FindParticleParamsByName(String szName) {
        for (int i = 0; i < this.m_arrParticleParamsArray.size(); i++) {
            if (szName.intern() == this.m_arrParticleParamsArray.elementAt(i).m_szName.intern()) {
                return this.m_arrParticleParamsArray.elementAt(i);
            }
        }
        return null;
    }

    static void InitFromFolder() {
    }

    public void Clone(CGDynamicObj3D pClone) {
        pClone.GetTemplateFlag();
        Destroy();
        int nEmitersSize = pClone.GetEmitersSize();
        for (int i = 0; i < nEmitersSize; i++) {
            CGEmiter3D pEmitter = NewEmiter();
            pEmitter.CopyFrom(pClone.GetEmiter(i));
            this.m_arrEmitersArray.addElement(pEmitter);
        }
    }

    public void SetTemplateName(String szTemplateName) {
        this.m_szTemplateName = szTemplateName;
    }

    public String GetTemplateName() {
        return this.m_szTemplateName;
    }

    public void SetTemplateFlag(char bIsTemplate) {
        this.m_bIsTemplate = bIsTemplate;
    }

    public char GetTemplateFlag() {
        return this.m_bIsTemplate;
    }

    public void PrepareTextures() {
        for (int i = 0; i < this.m_arrEmitersArray.size(); i++) {
            this.m_arrEmitersArray.elementAt(i).PrepareTexture();
        }
    }

    public static void PrepareTemplates() {
    }

    public int EmiterUp(int nSelected) {
        return -1;
    }

    public int EmiterDown(int nSelected) {
        return -1;
    }

    public void SetVisible(char bValue) {
        this.m_bVisible = bValue;
        for (int i = 0; i < this.m_arrEmitersArray.size(); i++) {
            this.m_arrEmitersArray.elementAt(i).SetDisplay((byte) this.m_bVisible);
        }
    }

    public char GetVisible() {
        return this.m_bVisible;
    }

    public void SetInitMatrix() {
        MatrixF44.MatrixF44_Identity(this.m_WorldMatrix);
    }

    public void SetPosition(float x, float y, float z) {
        this.m_WorldMatrix.a[12] = x;
        this.m_WorldMatrix.a[13] = y;
        this.m_WorldMatrix.a[14] = z;
    }

    public VectorF3 GetPosition() {
        return new VectorF3(this.m_WorldMatrix.a[12], this.m_WorldMatrix.a[13], this.m_WorldMatrix.a[14]);
    }

    public static void Initialize() {
        ClearDynamicObjectsCacheArray();
        ClearEmiterParamsCacheArray();
        ClearParticleParamsCacheArray();
        ClearEmitersCacheArray();
        ClearParticlesCacheArray();
        for (int i = 0; i < __CACHE_SIZE__; i++) {
            m_DynamicObjectsCacheArray[i] = new CGDynamicObj3D();
        }
        for (int i = 0; i < 256; i++) {
            m_EmiterParamsCacheArray[i] = new CGEmiterParams();
            m_ParticleParamsCacheArray[i] = new CGParticleParams();
        }
        for (int i = 0; i < 256; i++) {
            m_EmitersCacheArray[i] = new CGEmiter3D();
        }
        for (int i = 0; i < 1024; i++) {
            m_ParticlesCacheArray[i] = new CGParticle3D();
        }
    }

    public static void Uninitialize() {
        ClearDynamicObjectsCacheArray();
        ClearEmiterParamsCacheArray();
        ClearParticleParamsCacheArray();
        ClearEmitersCacheArray();
        ClearParticlesCacheArray();
        m_pParticlePlanarObject = null;
    }

    public static CGDynamicObj3D CreateDynamicObjectTemplate(String szPath, String szName) {
        CGDynamicObj3D pDynamicObj = NewDynamicObject();
        if (pDynamicObj.Load(szPath) > 0) {
            pDynamicObj.SetTemplateFlag((char) 1);
            pDynamicObj.SetTemplateName(szName);
            m_TemplatesMap.addElement(pDynamicObj);
            pDynamicObj.PrepareTextures();
            return pDynamicObj;
        }
        DeleteDynamicObject(pDynamicObj);
        return null;
    }

    public static void ClearTemplatesMap() {
        for (int i = 0; i < m_TemplatesMap.size(); i++) {
            DeleteDynamicObject(m_TemplatesMap.elementAt(i));
        }
        m_TemplatesMap.removeAllElements();
    }

    public static CGDynamicObj3D CreateDynamicObject(String szName) {
        if (!Platform.m_bDynamicsEnabled) {
            return null;
        }
        CGDynamicObj3D pTemplate = FindInTemplates(szName);
        if (pTemplate == null) {
            return null;
        }
        CGDynamicObj3D pDynamic = NewDynamicObject();
        pDynamic.Clone(pTemplate);
        return pDynamic;
    }

    public static CGDynamicObj3D FindInTemplates(String szName) {
        int size = m_TemplatesMap.size();
        for (int i = 0; i < size; i++) {
            if (m_TemplatesMap.elementAt(i).GetTemplateName().intern() == szName.intern()) {
                return m_TemplatesMap.elementAt(i);
            }
        }
        return null;
    }

    public static CGDynamicObj3D NewDynamicObject() {
        if (m_DynamicObjectsCacheCurrentElement >= 0) {
            CGDynamicObj3D pPtr = m_DynamicObjectsCacheArray[m_DynamicObjectsCacheCurrentElement];
            m_DynamicObjectsCacheArray[m_DynamicObjectsCacheCurrentElement] = null;
            m_DynamicObjectsCacheCurrentElement--;
            return pPtr;
        }
        return new CGDynamicObj3D();
    }

    public static void DeleteDynamicObject(CGDynamicObj3D pPtr) {
        if (m_DynamicObjectsCacheCurrentElement < 63) {
            m_DynamicObjectsCacheCurrentElement++;
            m_DynamicObjectsCacheArray[m_DynamicObjectsCacheCurrentElement] = pPtr;
        }
    }

    public static CGDynamicObj3D AddToCurrentDynamics(String szObjName, float x, float y, float z) {
        if (!Platform.m_bDynamicsEnabled) {
            return null;
        }
        if (szObjName.length() == 0) {
            return null;
        }
        CGDynamicObj3D pTemplate = CreateDynamicObject(szObjName);
        if (pTemplate != null) {
            MatrixF44 matrNew = MatrixF44.g_Matrix1;
            MatrixF44.MatrixF44_Identity(matrNew);
            matrNew.a[12] = x;
            matrNew.a[13] = y;
            matrNew.a[14] = z;
            pTemplate.SetWorldMatrix(matrNew);
            pTemplate.Start();
            m_CurrentDynamicsArray.addElement(pTemplate);
            return pTemplate;
        }
        return null;
    }

    public static void AddToCurrentDynamics(CGDynamicObj3D pDynamic) {
        pDynamic.Start();
        m_CurrentDynamicsArray.addElement(pDynamic);
    }

    public static void StopCurrentDynamics() {
        for (int i = m_CurrentDynamicsArray.size() - 1; i >= 0; i--) {
            m_CurrentDynamicsArray.elementAt(i).Stop();
            DeleteDynamicObject(m_CurrentDynamicsArray.elementAt(i));
            m_CurrentDynamicsArray.removeElementAt(i);
        }
    }

    public static void ClearCurrentDynamics() {
        for (int i = m_CurrentDynamicsArray.size() - 1; i >= 0; i--) {
            DeleteDynamicObject(m_CurrentDynamicsArray.elementAt(i));
        }
        m_CurrentDynamicsArray.removeAllElements();
    }

    public static void StepCurrentDynamics(int delta) {
        for (int i = m_CurrentDynamicsArray.size() - 1; i >= 0; i--) {
            if (m_CurrentDynamicsArray.elementAt(i).IsStoped()) {
                DeleteDynamicObject(m_CurrentDynamicsArray.elementAt(i));
                m_CurrentDynamicsArray.removeElementAt(i);
            } else {
                m_CurrentDynamicsArray.elementAt(i).Update(delta);
            }
        }
    }

    public static void RemoveFromCurrentDynamics(CGDynamicObj3D pDynamic, char bWait) {
        int size = m_CurrentDynamicsArray.size();
        for (int i = 0; i < size; i++) {
            if (m_CurrentDynamicsArray.elementAt(i) == pDynamic) {
                if (bWait > 0) {
                    m_CurrentDynamicsArray.elementAt(i).StopWait();
                } else {
                    m_CurrentDynamicsArray.elementAt(i).Stop();
                }
                return;
            }
        }
    }

    public static void RemoveAndSaveFromCurrentDynamics(CGDynamicObj3D pDynamic) {
        int size = m_CurrentDynamicsArray.size();
        for (int i = 0; i < size; i++) {
            if (m_CurrentDynamicsArray.elementAt(i) == pDynamic) {
                m_CurrentDynamicsArray.elementAt(i).Stop();
                m_CurrentDynamicsArray.removeElementAt(i);
                return;
            }
        }
    }

    public static int IsInCurrentDynamics(CGDynamicObj3D pDynamic) {
        int size = m_CurrentDynamicsArray.size();
        for (int i = 0; i < size; i++) {
            if (m_CurrentDynamicsArray.elementAt(i) == pDynamic) {
                return i;
            }
        }
        return -1;
    }

    public static CGParticlePlanarObject3D GetParticlePlanarObject() {
        return m_pParticlePlanarObject;
    }

    public static void SetParticlePlanarObject(CGParticlePlanarObject3D pParticles) {
        m_pParticlePlanarObject = pParticles;
    }

    static int GetTemplatesSize() {
        return m_TemplatesMap.size();
    }

    static CGDynamicObj3D GetTemplate(int nNum) {
        return m_TemplatesMap.elementAt(nNum);
    }

    public static void SetGlobalScale(float fScale) {
        m_fGlobalScale = fScale;
    }

    public static float GetGlobalScale() {
        return m_fGlobalScale;
    }

    public static int GetSize() {
        return m_CurrentDynamicsArray.size();
    }

    public static void ClearDynamicObjectsCacheArray() {
        for (int i = 0; i < m_DynamicObjectsCacheArray.length; i++) {
            m_DynamicObjectsCacheArray[i] = null;
        }
    }

    public static void ClearEmiterParamsCacheArray() {
        for (int i = 0; i < m_EmiterParamsCacheArray.length; i++) {
            m_EmiterParamsCacheArray[i] = null;
        }
    }

    public static void ClearParticleParamsCacheArray() {
        for (int i = 0; i < m_ParticleParamsCacheArray.length; i++) {
            m_ParticleParamsCacheArray[i] = null;
        }
    }

    public static void ClearEmitersCacheArray() {
        for (int i = 0; i < m_EmitersCacheArray.length; i++) {
            m_EmitersCacheArray[i] = null;
        }
    }

    public static void ClearParticlesCacheArray() {
        for (int i = 0; i < m_ParticlesCacheArray.length; i++) {
            m_ParticlesCacheArray[i] = null;
        }
    }

    public static CGEmiter3D NewEmiter() {
        if (m_EmitersCacheCurrentElement >= 0) {
            CGEmiter3D pPtr = m_EmitersCacheArray[m_EmitersCacheCurrentElement];
            m_EmitersCacheArray[m_EmitersCacheCurrentElement] = null;
            m_EmitersCacheCurrentElement--;
            pPtr.SetDisplay((byte) 1);
            return pPtr;
        }
        return new CGEmiter3D();
    }

    public static CGParticle3D NewParticle() {
        if (m_ParticlesCacheCurrentElement >= 0) {
            CGParticle3D pPtr = m_ParticlesCacheArray[m_ParticlesCacheCurrentElement];
            m_ParticlesCacheArray[m_ParticlesCacheCurrentElement] = null;
            m_ParticlesCacheCurrentElement--;
            pPtr.Reset();
            return pPtr;
        }
        return new CGParticle3D();
    }

    public static CGEmiterParams NewEmiterParams() {
        if (m_EmiterParamsCacheCurrentElement >= 0) {
            CGEmiterParams pPtr = m_EmiterParamsCacheArray[m_EmiterParamsCacheCurrentElement];
            m_EmiterParamsCacheArray[m_EmiterParamsCacheCurrentElement] = null;
            m_EmiterParamsCacheCurrentElement--;
            return pPtr;
        }
        return new CGEmiterParams();
    }

    public static CGParticleParams NewParticleParams() {
        if (m_ParticleParamsCacheCurrentElement >= 0) {
            CGParticleParams pPtr = m_ParticleParamsCacheArray[m_ParticleParamsCacheCurrentElement];
            m_ParticleParamsCacheArray[m_ParticleParamsCacheCurrentElement] = null;
            m_ParticleParamsCacheCurrentElement--;
            return pPtr;
        }
        return new CGParticleParams();
    }

    public static void DeleteEmiterParams(CGEmiterParams pEmiterParams) {
        if (m_EmiterParamsCacheCurrentElement < 255) {
            m_EmiterParamsCacheCurrentElement++;
            m_EmiterParamsCacheArray[m_EmiterParamsCacheCurrentElement] = pEmiterParams;
        }
    }

    public static void DeleteParticleParams(CGParticleParams pParticleParams) {
        if (m_ParticleParamsCacheCurrentElement < 255) {
            m_ParticleParamsCacheCurrentElement++;
            m_ParticleParamsCacheArray[m_ParticleParamsCacheCurrentElement] = pParticleParams;
        }
    }

    public static void DeleteEmiter(CGEmiter3D pEmiter) {
        if (m_EmitersCacheCurrentElement < 255) {
            m_EmitersCacheCurrentElement++;
            m_EmitersCacheArray[m_EmitersCacheCurrentElement] = pEmiter;
        }
    }

    public static void DeleteParticle(CGParticle3D pParticle) {
        if (m_ParticlesCacheCurrentElement < 1023) {
            m_ParticlesCacheCurrentElement++;
            m_ParticlesCacheArray[m_ParticlesCacheCurrentElement] = pParticle;
        }
    }
}
